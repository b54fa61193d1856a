/*
 * Sends username, password, code and action type through the user service's login call in the
 * background and reports the outcome to the LoginView's getYZM_result. It takes the same six
 * positional parameters as LoginTask and makes the same service call. Only the view callback that
 * receives the answer differs.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.os.AsyncTask;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.api.user.UserService;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BeforeLoginActivity;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.LoginView;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class GetYZMTask extends AsyncTask<Object, Object, Object>{
    private BeforeLoginActivity mBeforeLoginActivity;
    private String username;
    private String pwd;
    private String code;
    private String actiontype;
    private LoginView mLoginView;
    private User user;
    @Override
    protected Object doInBackground(Object... params) {
        boolean result=false;
        // The order is activity (used only as the connection context), username, password, view,
        // code, action type; each string slot must be non-null because toString is called on it.
        mBeforeLoginActivity = (BeforeLoginActivity)params[0];
        username=params[1].toString();
        pwd=params[2].toString();
        mLoginView=(LoginView)params[3];
        code=params[4].toString();
        actiontype=params[5].toString();
        NeusoftConnection appConnect = NeusoftConnection.getInstance(mBeforeLoginActivity);
        UserService mService = new UserService(appConnect);
        try {
            // Any of the four caught exceptions leaves user null and result false.
            user = mService.login(username,pwd,code,actiontype);
            result=true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NeusoftServiceException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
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
        // Converts the returned flag back to a primitive; a null result would also give false.
        boolean questResult=Boolean.valueOf(String.valueOf(result)).booleanValue();
        mLoginView.getYZM_result(questResult,user);
        super.onPostExecute(result);
    }
}
