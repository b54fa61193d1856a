package com.neusoft.edu.api.alertentity;

import android.content.Context;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceBase;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import org.apache.http.HttpResponse;

/****
 * 查询消息接口
 * 
 */
public class AlertEntityService extends NeusoftServiceBase {

	public AlertEntityService(Context context) throws NeusoftServiceException {
		super(context);
	}

	public AlertEntityService(NeusoftConnection connection) {
		super(connection);

	}

	/****
	 * 
	 * 查询消息接口param{"method":"getOneCategoryList","id_number":"000000000000"
	 * }
	 * 
	 * ROW_ID String 消息ID CREATE_TIME String 提交日期 MSGC_CONTENT String 消息正文
	 * IS_DEL String （IS|NO）是否可以删除 WHICH_SYS String 消息来源系统 TARGET String 消息推送对象
	 * ADDRESS String 消息来源系统访问地址 WHICH_PRO String 消息所属业务类型 MSGC_TITLE String
	 * 消息标题 MSGC_ID String 消息ID IS_READ String 是（1） 否（-1）
	 * 
	 * @throws NeusoftServiceException
	 ***/
	public AlertEntityFirstList GetAlertNumberEntity(String uid)
			throws NeusoftServiceException {
		// The parameters form a query-style string that is DES-encoded and appended as a path
		// segment, not as a URL query.
		String jsonString = "method=getOneCategoryList&id_number=" + uid;
		MyLogUtils.e("zhmzhm", jsonString);
		try {
			jsonString = DESCoderUtils.desEncode(jsonString);
			// The decoded round trip is only logged. The encoded string is what gets sent.
			String decoded = DESCoderUtils.desDecode(jsonString);
			MyLogUtils.e("zhmzhm", jsonString);
			MyLogUtils.e("zhmzhm", decoded);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "/tp_up/up/mobile/ifs/" + jsonString;
		HttpResponse response = connection.httpGet(url);
		AlertEntityFirstList alertNumberEntity = new AlertEntityFirstList();
		return hydrateAsSingleResource(response, alertNumberEntity);
	}

}
