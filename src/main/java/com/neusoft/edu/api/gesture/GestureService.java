/*
 * Sends the gesture-password requests to the server as HTTP GETs. Each method builds a plain
 * query, DES-encodes it with DESCoderUtils, and places it in the "param" value of an ifs URL with
 * a few characters percent-escaped. setHandPassWord returns the "string" field of the response's
 * "message" object. showHandPassWordInfo passes the response to the base class to fill a
 * GestureInfo.
 */
package com.neusoft.edu.api.gesture;

import android.content.Context;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceBase;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.util.JSONUtil;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GestureService extends NeusoftServiceBase {

	public GestureService(Context context) throws NeusoftServiceException {
		super(context);
	}

	public GestureService(NeusoftConnection connection) {
		super(connection);
	}

	/**
	 * 手势功能  设置手势信息
	 */
	public String setHandPassWord(String idNumber, String handpassword,String status)
			throws NeusoftServiceException, IOException, JSONException {
		// The query order is idNumber, status, handpassword; the values are concatenated without
		// URL encoding.
		String param = "module=uim&function=setHandPassWord&idNumber="+idNumber+"&status="+status+"&handpassword="+handpassword;
		try {
			// If encoding throws, the exception is printed and param keeps its unencoded text.
			param = DESCoderUtils.desEncode(param);
			MyLogUtils.e("setHandPassWord", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + param;
		// Only the double quote, the braces and the space are escaped; for example "{" becomes %7B
		// and " " becomes %20.
		url = url.replace("\"", "%22").replace("{", "%7B").replace("}", "%7D")
				.replace(" ", "%20");

		HttpResponse response = this.connection.httpGet(url);
		String jsonResponseString = entityString(response);
		JSONObject jsonObject = new JSONObject(jsonResponseString);
		// optJSONObject returns null when "message" is absent, so the returned value then depends
		// on how JSONUtil.optString treats a null object.
		return JSONUtil.optString(jsonObject.optJSONObject("message"), "string");
	}

	/**
	 * 手势功能   获取手势信息
	 */
	public GestureInfo showHandPassWordInfo(String idNumber)
			throws NeusoftServiceException, IOException, JSONException {
		String param = "module=uim&function=showHandPassWordInfo&idNumber="+idNumber;
		MyLogUtils.e("showHandPassWordInfo", param);
		try {
			param = DESCoderUtils.desEncode(param);
			MyLogUtils.e("showHandPassWordInfo", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/dcp/ifs?sysid=mdcp&param=" + param;
		url = url.replace("\"", "%22").replace("{", "%7B").replace("}", "%7D")
				.replace(" ", "%20");

		HttpResponse response = this.connection.httpGet(url);
		GestureInfo gestureInfo=new GestureInfo();
		// The empty GestureInfo and the response go to the base-class hydrateAsSingleResource,
		// whose result is returned.
		return this.hydrateAsSingleResource(response, gestureInfo);
	}
}
