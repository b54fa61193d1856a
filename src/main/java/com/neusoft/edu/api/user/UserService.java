/*
 * Sends user-related requests (login, password and avatar changes, user search, home and notice
 * lists) over the connection inherited from the base class. Most methods build a plain key=value
 * query string and pass it through DESCoderUtils.desEncode. They then put the result either as the
 * last path segment under /tp_up/up/mobile/ifs/ or as the param value of /dcp/ifs. Responses are
 * either filled into a fresh list or entity object by hydrateAsSingleResource, or parsed directly
 * as JSON for one field. An encoding failure is only printed, so the request goes out with the
 * unencoded query.
 */
package com.neusoft.edu.api.user;

import android.content.Context;

import com.neusoft.edu.api.NeusoftConnection;
import com.neusoft.edu.api.NeusoftServiceBase;
import com.neusoft.edu.api.NeusoftServiceException;
import com.neusoft.edu.api.alertentity.AlertEntityList;
import com.neusoft.edu.api.shouye.ShouyeInfoList;
import com.neusoft.edu.api.util.JSONUtil;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户操作的服务类。
 * 此类提供和用户相关的服务，比如登陆，修改密码等。
 */
public class UserService extends NeusoftServiceBase {

    /**
     * 根据Java App的Context对象构造用户服务。
     *
     * @param context Java App的Context对象
     * @throws NeusoftServiceException 在连接错误时抛出
     */
    public UserService(Context context) throws NeusoftServiceException {
        // Connection setup happens in the base constructor, which is what may throw here.
        super(context);
    }

    /**
     * 根据连接对象构造用户服务。
     * 此构造方法通过<code>connection</code>参数来决定连接参数，例如API的URL等。
     * 构造时不进行连接，登陆操作需要手动执行。
     *
     * @param connection 要使用的连接对象，此连接对象必须设置base URL
     */
    public UserService(NeusoftConnection connection) {
        super(connection);
    }

    /**
     * 使用用户名密码登陆系统。
     * <p/>
     * 调用Neusoft API的用户登陆服务登陆系统。
     *
     * @param uid      登陆的用户名
     * @param code     验证码，如果没有验证码传null
     * @param actiontype 操作类型
     * @param pwd      登陆密码
     * @return 返回登陆获取到的用户信息
     * @throws NeusoftServiceException 在登陆失败时抛出
     * @throws IOException
     * @throws ParseException
     * @throws JSONException
     */
    public User login(String uid, String pwd, String code,
                      String actiontype) throws NeusoftServiceException,
            ParseException, IOException, JSONException {

        String param = null;
        try {
            // Builds the query before encoding; for uid "a1" and pwd "p" it is
            // method=userLogin&id_number=a1&pwd=p, with the values concatenated as given.
            param = "method=userLogin&id_number="+uid+"&pwd="+pwd;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // If desEncode throws, the trace is printed and param keeps the plain query built
            // above.
            param = DESCoderUtils.desEncode(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded query is the final path segment and no base URL is prepended, so httpGet
        // receives only this relative path.
        String url = "/tp_up/up/mobile/ifs/"+param;

        HttpResponse response = this.connection.httpGet(url);

        User user = new User();
        // The User is created empty and handed to hydrateAsSingleResource together with the
        // response, and that call's result is what login returns.
        return hydrateAsSingleResource(response, user);
    }

    /**获取用户信息 */
    public String getCheckCode(String username, String ids) throws NeusoftServiceException {
        String temp = null;
        // Unlike the other methods, this builds an absolute URL from connection.baseUrl and sends
        // username and ids as ordinary query parameters without encoding.
        String resourceURL = connection.baseUrl
                + "/security/app/schedule!findPersonDept.json?username="
                + username + "&ids=" + ids;
        MyLogUtils.e("UserService", resourceURL);
        try {
            // Any exception from the POST or from reading the body is printed and swallowed, so
            // the method returns null in that case.
            HttpResponse response = this.connection.doHttpsPost(resourceURL);
            temp = entityString(response);
            MyLogUtils.e("getOaUserInfo", temp);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 修改用户密码。
     * <p/>
     * 调用Neusoft API的用户修改密码服务修改密码。
     *
     * @param newPwd 新密码
     * @param oldPwd 原密码
     * @param uid  your user id
     * @return 服务器返回的success字段
     * @throws NeusoftServiceException
     * @throws IOException
     * @throws JSONException
     */
    public String EditPassword(String newPwd, String oldPwd, String uid)
            throws NeusoftServiceException, IOException, JSONException {

        // The argument order is newPwd, oldPwd, uid, but the query puts oldPwd under pwd and
        // newPwd under newPwd, so callers must not swap the two.
        String param = "method=updateUserPwd&id_number="+uid+"&pwd="+oldPwd+"&newPwd="+newPwd;
        try {
            param = DESCoderUtils.desEncode(param);
            MyLogUtils.e("xyzxyz", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/tp_up/up/mobile/ifs/"+param;

        HttpResponse response = this.connection.httpGet(url);

        String jsonResponseString = entityString(response);
        // A body that is not a JSON object throws JSONException here, and getString also throws if
        // the success key is absent.
        JSONObject json = new JSONObject(jsonResponseString);

        return json.getString("success");
    }


    public HuanXinUserList searchUserInfo(String searchStr) throws NeusoftServiceException {
        HuanXinUserList seacherUserList = new HuanXinUserList();
        // pageSize 10000 with pageNo 1 asks for every match in a single page.
        String param = "module=circle&function=getUserBySearch" +
                "&pageSize=10000&pageNo=1&searchStr="+searchStr;
        MyLogUtils.e("searchUserInfo", param);
        try {
            param = DESCoderUtils.desEncode(param);
            MyLogUtils.e("searchUserInfo", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This endpoint takes the encoded query as the param query parameter rather than as a path
        // segment.
        String url = "/dcp/ifs?sysid=mdcp&param="+param;
        // Only double quotes, braces and spaces are percent-escaped; every other character of the
        // URL, including & and +, passes through unchanged.
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);

        return hydrateAsSingleResource(response, seacherUserList);
    }


    public String EditAvatar(String picpath, String userName, String uid, String userid)
            throws NeusoftServiceException, IOException, JSONException {
        // userid and uid are separate values, sent as userId and id_number respectively.
        String param = "module=avatar&type=image&userId="+userid+"&userName="+userName+"&id_number="+uid;
        MyLogUtils.e("qwe-getHuanxinAvatarAndNick", param);
        try {
            param = DESCoderUtils.desEncode(param);
            MyLogUtils.e("qwe-getHuanxinAvatarAndNick", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The upload target is absolute, built from connection.baseUrl, and the encoded query is
        // its last path segment.
        String url = connection.baseUrl + "/tp_up/up/mobile/mobileupload/" + param;
        File file = new File(picpath);
        MultipartEntity mpEntity = new MultipartEntity();
        ContentBody cbFile = new FileBody(file);
        // The picture at picpath is sent as the multipart part named upload.
        mpEntity.addPart("upload", cbFile);
        HttpResponse response = this.connection.httpPost(url, mpEntity);
        String jsonResponseString = entityString(response);
        MyLogUtils.e("testNewApi", jsonResponseString);
        JSONObject json = new JSONObject(jsonResponseString);
        // JSONUtil.optString turns a missing, null or null-like avatar_s_path into "".
        return JSONUtil.optString(json, "avatar_s_path");
    }


    public HuanXinUserList getHuanxinAvatarAndNick(String idNumber) throws NeusoftServiceException {
        HuanXinUserList userList = new HuanXinUserList();
        String param = "module=circle&function=getUsersInfo" +
                "&idNumbers="+idNumber;
        MyLogUtils.e("qwe-getHuanxinAvatarAndNick", param);
        try {
            param = DESCoderUtils.desEncode(param);
            MyLogUtils.e("qwe-getHuanxinAvatarAndNick", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/dcp/ifs?sysid=mdcp&param="+param;
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);

        return hydrateAsSingleResource(response, userList);
    }





    public SeacherHuanxinFriendList getHuanxinFriendList(String searchStr, String pageNo, String pageSize)
            throws  NeusoftServiceException {
        SeacherHuanxinFriendList seacherUserList = new SeacherHuanxinFriendList();
        String param = "module=circle&function=getUserBySearch" +
                "&pageSize="+pageSize+"&pageNo="+pageNo+"&searchStr="+searchStr;
        MyLogUtils.e("getHuanxinFriendList", param);
        try {
            param = DESCoderUtils.desEncode(param);
            // Decoding right after encoding only feeds the log below; param already holds the
            // encoded value before desDecode runs, so a decode failure leaves it encoded.
            String decode = DESCoderUtils.desDecode(param);
            MyLogUtils.e("getHuanxinFriendList", decode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/dcp/ifs?sysid=mdcp&param="+param;
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);

        return hydrateAsSingleResource(response, seacherUserList);
    }


    public void testNewApi(String searchStr, String pageNo, String pageSize)
            throws  NeusoftServiceException {
        // The query is fixed regardless of the arguments, and the response body is only logged;
        // nothing is returned.
        String param = "method=getUserInfoByIds&ids=09901,001067,001063,001068";
        MyLogUtils.e("getHuanxinFriendList", param);
        try {
            param = DESCoderUtils.desEncode(param);
            String decode = DESCoderUtils.desDecode(param);
            MyLogUtils.e("getHuanxinFriendList", decode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/tp_up/up/mobile/ifs/"+param;
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);
        // A failure reading the body is printed and swallowed, so the method completes normally.
        try {
            String jsonResponseString = entityString(response);
            MyLogUtils.e("testNewApi", jsonResponseString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ShouyeInfoList getShouyeInfo(String idNumber) throws NeusoftServiceException {

        ShouyeInfoList shouyeInfoList = new ShouyeInfoList();

        // Uses the same path-segment endpoint as login, followed by the same quote, brace and
        // space escaping as the search methods.
        String param = "method=getHomeInfo&id_number="+idNumber;
        MyLogUtils.e("getShouyeInfo", param);
        try {
            param = DESCoderUtils.desEncode(param);
            String decode = DESCoderUtils.desDecode(param);
            MyLogUtils.e("getShouyeInfo", decode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/tp_up/up/mobile/ifs/"+param;
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);

        return hydrateAsSingleResource(response, shouyeInfoList);
    }


    public AlertEntityList getNoticeCenterOneList(String idNumber, String mc_type, String pagenum) throws NeusoftServiceException {

        AlertEntityList noticeReturnList = new AlertEntityList();

        // Page size is fixed at 10; mc_type and pagenum come from the caller unchanged.
        String param = "method=getMessageAllList&id_number="+idNumber+"&mc_type="+mc_type+"&pageSize=10&pageNum="+pagenum;
        MyLogUtils.e("getNoticeCenterOneList", param);
        try {
            param = DESCoderUtils.desEncode(param);
            String decode = DESCoderUtils.desDecode(param);
            MyLogUtils.e("getNoticeCenterOneList", decode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/tp_up/up/mobile/ifs/"+param;
        url = url.replace("\"", "%22");
        url = url.replace("{", "%7B");
        url = url.replace("}", "%7D");
        url = url.replace(" ", "%20");
        HttpResponse response = this.connection.httpGet(url);

        // The response fills a fresh AlertEntityList via hydrateAsSingleResource.
        return hydrateAsSingleResource(response, noticeReturnList);
    }
}
