/*
 * Fetches avatar and nickname data for one id number in the background. It returns that data to
 * the chat helper's do_result together with a caller-chosen type string, which is passed through
 * unchanged. Arguments are read by position: context, helper, id number, type.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.hyphenate.chatuidemo.DemoHelper;
import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.HuanXinUserList;
import com.neusoft.edu.api.user.UserService;

import org.apache.http.ParseException;

public class GetHuanxinUserInfoTask extends AsyncTask<Object, Object, Object>{
    private Context mContext;
    private DemoHelper mDemoHelper;
    private String idNumber;
    private String type;
    private HuanXinUserList mHuanXinUserList;
    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        mContext = (Context)params[0];
        mDemoHelper = (DemoHelper)params[1];
        idNumber = params[2].toString();
        // params[3] must be non-null, since toString is called on it; the type is only forwarded,
        // never inspected here.
        type = params[3].toString();
        NeusoftConnection appConnect = NeusoftConnection.getInstance(mContext);
        UserService mService = new UserService(appConnect);

        try {
            mHuanXinUserList = mService.getHuanxinAvatarAndNick(idNumber);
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
        // True only when doInBackground returned true; on a caught service or parse failure the
        // helper gets false and a null list.
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        mDemoHelper.do_result(questResult,mHuanXinUserList,type);
        super.onPostExecute(result);
    }
}
