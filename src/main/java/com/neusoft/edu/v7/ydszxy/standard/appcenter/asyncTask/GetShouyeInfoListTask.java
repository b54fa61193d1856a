/*
 * Fetches the home-page info for a user and delivers it to a ShouyeView rather than to the
 * activity. The activity only supplies the context for the connection. The view passed second
 * receives do_shouye_result on the UI thread.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.shouye.ShouyeInfoList;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.ShouyeView;

import org.apache.http.ParseException;

public class GetShouyeInfoListTask extends AsyncTask<Object, Object, Object> {

    private NewHomeActivity  mActivity;
    private String idnumber;
    private ShouyeView mView;
    private ShouyeInfoList mList;

    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        mActivity = (NewHomeActivity)params[0];
        mView = (ShouyeView) params[1];
        // The id number comes third here, after the activity and the view.
        idnumber =params[2].toString();
        NeusoftConnection appConnect = NeusoftConnection.getInstance(mActivity);
        UserService mService = new UserService(appConnect);

        try {
            // Only the return value of this first call is kept in mList; result turns true once
            // both calls return without throwing.
            mList = mService.getShouyeInfo(idnumber);
            mService.getShouyeInfo(idnumber);
            result=true;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NeusoftServiceException e) {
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
        // A returned true gives true; false or null gives false, and the view then receives a null
        // list.
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        mView.do_shouye_result(questResult, mList);
        super.onPostExecute(result);
    }
}
