/*
 * Resolves avatar and nickname data for one id number and reports it, along with a type string, to
 * the home activity's do_hxUserINfo_result. The first parameter must itself be a NewHomeActivity,
 * since it serves both as the connection context and as the receiver of the result.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.HuanXinUserList;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;

import org.apache.http.ParseException;

public class GetHuanxinUserNameTask extends AsyncTask<Object, Object, Object>{
    private NewHomeActivity mContext;
    private String idNumber;
    private String type;
    private HuanXinUserList mHuanXinUserList;
    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        // A context of any other class fails here with ClassCastException, which is not among the
        // caught exceptions.
        mContext = (NewHomeActivity)params[0];
        idNumber = params[1].toString();
        type = params[2].toString();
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
        // Yields true only when the lookup returned without throwing; when it is false,
        // mHuanXinUserList is null.
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        mContext.do_hxUserINfo_result(questResult,mHuanXinUserList,type);
        super.onPostExecute(result);
    }
}
