/*
 * Asks the server for pending push messages for one user and device, then hands the "list" array
 * from the reply to a PullResulter. The background step builds, DES-encodes and escapes a query,
 * sends it by HTTP GET and keeps the body in resultStr. onPostExecute parses that text on the UI
 * thread and calls the resulter with the array or null.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.StringUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PullMessageTask extends AsyncTask<Object, Object, Object>
{
    private Context mContext;
    private String resultStr;
    private PullResulter mResulter;

    /**
     * The resulter may be null, in which case nothing is delivered.
     */
    public PullMessageTask(PullResulter resulter, Context context)
    {
        this.mContext = context;
        mResulter = resulter;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The user id comes from params[1], so at least two parameters must be passed.
        String uni_id = (String) params[1];
        NeusoftConnection connection = NeusoftConnection.getInstance(mContext);
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = telephonyManager.getDeviceId();
        String method = "getAndriodPushInfoIFS";
        String jsonStr = "method=" + method + "&userId=" + uni_id + "&deviceId=" + IMEI;
        try
        {
            // If encoding throws, the plain query text is sent instead.
            jsonStr = DESCoderUtils.desEncode(jsonStr);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String url = "/dcp/service?action=" + jsonStr;
        // Only these three characters are escaped, so for example {"a"} becomes %7B%22a%22%7D.
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        try
        {
            HttpResponse resp = connection.httpGet(url);
            resultStr = entityString(resp);
            return true;
        }
        catch (NeusoftServiceException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the charset parameter from the first Content-Type element that has one and decodes the
     * body with EntityUtils.
     */
    public String entityString(HttpResponse resp) throws IOException
    {
        HttpEntity entity = resp.getEntity();
        Header contentType = entity.getContentType();

        String charset = null;
        if (contentType != null)
        {
            HeaderElement values[] = contentType.getElements();
            for (HeaderElement value : values)
            {
                NameValuePair param = value.getParameterByName("charset");
                if (param != null)
                {
                    charset = param.getValue();
                    break;
                }
            }
        }
        // Without a declared charset the body is read as UTF-8
        return charset == null ? EntityUtils.toString(entity, "UTF-8") : EntityUtils.toString(entity);
    }

    @Override
    protected void onProgressUpdate(Object... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // doInBackground returns only true or false, so this unboxing always receives a Boolean.
        boolean questResult = (Boolean) result;
        JSONArray joArray = null;
        if (questResult && !StringUtils.isEmpty(resultStr))
        {
            try
            {
                JSONObject jo = new JSONObject(resultStr);
                // Handles both {"list":[...]} and {"message":{"list":[...]}}; if "message" is not
                // an object, jo becomes null and the catch below leaves joArray null.
                if (jo.has("message"))
                {
                    jo = jo.optJSONObject("message");
                }
                joArray = jo.optJSONArray("list");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // joArray is also null after a failed request or an empty body.
        if (mResulter != null)
            mResulter.do_pull_result(joArray);

    }

    /**
     * Receives the list on the UI thread from onPostExecute.
     */
    public interface PullResulter
    {
        public void do_pull_result(JSONArray list);
    }
}
