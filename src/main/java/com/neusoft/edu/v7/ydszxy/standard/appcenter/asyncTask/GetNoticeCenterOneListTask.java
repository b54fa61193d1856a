/*
 * Loads one page of notice-center entries for a user and message type and hands the list to the
 * NoticeCenterListActivity that started the task. The activity, id number, type and page number
 * are passed in that order. The last three are sent as strings, so a numeric page such as 2
 * becomes "2".
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.alertentity.AlertEntityList;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NoticeCenterListActivity;

import org.apache.http.ParseException;

public class GetNoticeCenterOneListTask extends AsyncTask<Object, Object, Object> {

    private NoticeCenterListActivity  mActivity;
    private String idnumber;
    private String mc_type;
    private String pagenum;
    private AlertEntityList mList;

    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        mActivity = (NoticeCenterListActivity)params[0];
        idnumber =params[1].toString();
        mc_type = params[2].toString();
        pagenum = params[3].toString();
        NeusoftConnection appConnect = NeusoftConnection.getInstance(mActivity);
        UserService mService = new UserService(appConnect);
        try {
            // A ParseException or NeusoftServiceException leaves mList null and result false.
            mList  = mService.getNoticeCenterOneList(idnumber,mc_type,pagenum);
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
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        // Runs on the UI thread after doInBackground; the activity gets the success flag and the
        // list, which is null on failure.
        mActivity.do_result(questResult,mList);
        super.onPostExecute(result);
    }
}
