/*
 * Fetches home-page data over HTTP GET. Each method DES-encodes a plain query with DESCoderUtils,
 * adds it to a service path, and has the base class fill a new model from the response.
 * getShouyeZSList calls the "/dcp/service" action with the sso module. getAppCenterInfo puts the
 * encoded text as a path segment under "/tp_up/up/mobile/ifs/".
 */
package com.neusoft.edu.api.shouye;

import android.content.Context;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceBase;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.appInfo.AppInfoList;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.json.JSONException;

/**
 * 首页实现类
 * 
 */
public class ShouyeService extends NeusoftServiceBase {
	public ShouyeService(Context context) throws NeusoftServiceException {
		super(context);
	}

	public ShouyeService(NeusoftConnection connection) {
		super(connection);
	}

	/**
	 * 首页滚屏广告
	 */
	public ShouyeZSList getShouyeZSList(String uid)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		String param = "module=sso&function=getIntegrationInfo&idNumber=" + uid;
		try {
			// If encoding throws, the exception is printed and param keeps its plain text.
			param = DESCoderUtils.desEncode(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No character escaping is applied here; the encoded text is appended as it is.
		String url = "/dcp/service?action=" + param;
		HttpResponse response = this.connection.httpGet(url);
		ShouyeZSList shouyeZSList = new ShouyeZSList();
		return this.hydrateAsSingleResource(response, shouyeZSList);
	}
	
	/**
	 * 获取应用中心的所有应用
	 */
	public AppInfoList getAppCenterInfo(String uid)
			throws NeusoftServiceException, ParseException, IOException,
			JSONException {
		String param = "method=getAppList&id_number=" + uid;
		try {
			param = DESCoderUtils.desEncode(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The encoded query becomes the last path segment rather than a query-string value.
		String url = "/tp_up/up/mobile/ifs/" + param;
		HttpResponse response = this.connection.httpGet(url);
		AppInfoList appInfoList = new AppInfoList();
		return this.hydrateAsSingleResource(response, appInfoList);
	}

}
