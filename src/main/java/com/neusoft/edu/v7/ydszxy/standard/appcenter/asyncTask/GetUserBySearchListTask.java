/*
 * Searches for users matching a text, one page at a time, and passes the matching list to the
 * AddContactActivity that started the task. Parameters are the activity, the search text, the page
 * number and the page size. The paging values may be any non-null objects, since their toString is
 * what gets sent.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.SeacherHuanxinFriendList;
import com.neusoft.edu.api.user.UserService;

import org.apache.http.ParseException;

public class GetUserBySearchListTask extends AsyncTask<Object, Object, Object> {

    private AddContactActivity mActivity;
    private String searchStr ;
    private String pageNo;
    private String pageSize;
    private SeacherHuanxinFriendList mUserList;

    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        mActivity = (AddContactActivity)params[0];
        // This is a cast rather than toString, so the search text must be a String or null; any
        // other type throws ClassCastException.
        searchStr=(String)params[1];
        pageNo=params[2].toString();
        pageSize=params[3].toString();
        NeusoftConnection appConnect = NeusoftConnection.getInstance(mActivity);
        UserService mService = new UserService(appConnect);

        try {
            mUserList = mService.getHuanxinFriendList(searchStr, pageNo, pageSize);
            result=true;
        } catch (NeusoftServiceException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        // Gets false and a null list when the search threw one of the caught exceptions.
        mActivity.do_result(questResult,mUserList);
        super.onPostExecute(result);
    }
}
