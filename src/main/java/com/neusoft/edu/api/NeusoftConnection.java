/*
 * Sends HTTP requests through Apache HttpClient to a server whose base address is read from the
 * "server.prop" asset, and turns failures into NeusoftServiceException values with error codes.
 * getInstance creates an instance, runs connect to build the shared client, then setServerAddress
 * to replace the default baseUrl. httpGet, httpDownLoadGet, httpDownLoadPost, httpPut, httpPost
 * and httpDelete each run a request on that client, pass the response to exceptionForHttpResponse
 * and map transport exceptions to error codes. Only httpGet prepends baseUrl and escapes the URL.
 * doHttpsPost instead builds a fresh client per call via createHttpClient, with redirects off and
 * preemptive Basic auth.
 */
package com.neusoft.edu.api;

import android.content.Context;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeusoftConnection {

  /**
   * Shared client used by every request method except doHttpsPost; it stays null until connect
   * runs, so calling a request method first throws NullPointerException.
   */
  DefaultHttpClient httpClient;
  DefaultHttpClient httpClient1;
  String urlSuffix = "";
  /**
   * Default address, kept only when the asset cannot be opened or read; a readable asset replaces
   * it with its first line.
   */
  public String baseUrl = "http://203.0.113.58";

  String appId;
  String deviceId;

  /**
   * Get connection.
   * 
   * @param context
   * @return
   */
  public synchronized static NeusoftConnection getInstance(Context context) {

    // Each call returns a new, separate instance with its own client, so callers that want one
    // shared connection must keep the returned object themselves.
    NeusoftConnection connection = new NeusoftConnection();
    connection.connect();
    connection.setServerAddress(context);

    return connection;
  }

  /**
   * connect the HttpClient.
   */
  public void connect() {

    // Builds the client with HTTP/1.1, Expect: 100-continue, and 60000 ms (60 s) for both the
    // connect and the read timeouts.
    HttpParams params = new BasicHttpParams();
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
    HttpProtocolParams.setUseExpectContinue(params, true);
    // setContentCharset writes this same HTTP_CONTENT_CHARSET key, so the UTF-8 value overwrites
    // the ISO-8859-1 one set just before.
    params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
    HttpConnectionParams.setConnectionTimeout(params, 60000);
    HttpConnectionParams.setSoTimeout(params, 60000);
    httpClient = new DefaultHttpClient(params);
    params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
    httpClient.setParams(params);
  }

  /**
   * Set the server address from the first line of the "server.prop" asset.
   */
  public void setServerAddress(Context context) {
    try {
      InputStream is = null;
      InputStreamReader isr = null;
      BufferedReader br = null;

      is = context.getAssets().open("server.prop");
      isr = new InputStreamReader(is);
      br = new BufferedReader(isr);

      try {
        // Only the first line is used; on an empty file readLine returns null, and baseUrl becomes
        // null.
        baseUrl = br.readLine();
      } finally {
        // Closing the BufferedReader also closes the wrapped reader and asset stream, even when
        // readLine throws.
        br.close();
      }
    } catch (IOException e) {
    } catch (NumberFormatException e) {
    }
  }

  /**
   * execute the get method
   * 
   * @param relativeUrl
   * @return
   */
  public HttpResponse httpGet(String relativeUrl) throws NeusoftServiceException {
    // The two parts are joined with no separator, so the relative part must start with "/" or
    // whatever the server expects after the host.
    relativeUrl = baseUrl + relativeUrl;

    relativeUrl = relativeUrl.replace("\"", "%22");
    relativeUrl = relativeUrl.replace("{", "%7B");
    relativeUrl = relativeUrl.replace("}", "%7D");
    relativeUrl = relativeUrl.replace(" ", "%20");

    MyLogUtils.e("", "===========================================================");
    MyLogUtils.e("", relativeUrl);
    try {
      // Any other character that is illegal in a URI makes the HttpGet constructor throw
      // IllegalArgumentException, which the last catch maps to NO_RESPONSE_FROM_SERVER.
      HttpGet get = new HttpGet(relativeUrl);
      HttpResponse response = httpClient.execute(get);

      // A null result means the status was below 400; a non-null one is thrown to the caller in
      // place of the response.
      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IllegalArgumentException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * execute the get method download 
   * 
   * @param url
   * @return
   */
  public HttpResponse httpDownLoadGet(String url) throws NeusoftServiceException {

    MyLogUtils.e("", "===========================================================");
    MyLogUtils.e("", url);
    try {
      // The URL is used exactly as given, with no baseUrl prefix and no escaping, unlike httpGet.
      HttpGet get = new HttpGet(url);
      HttpResponse response = httpClient.execute(get);

      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IllegalArgumentException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * execute the post method download 
   * 
   * @param url
   * @return
   */
  public HttpResponse httpDownLoadPost(String url) throws NeusoftServiceException {

    MyLogUtils.e("", "===========================================================");
    MyLogUtils.e("", url);
    try {
      // Sends a POST with no body to the absolute URL, and otherwise checks status and maps errors
      // the same way as httpDownLoadGet.
      HttpPost httpPost = new HttpPost(url);
      HttpResponse response = httpClient.execute(httpPost);

      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (IllegalArgumentException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing get: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * execute the put method
   * 
   * @param relativeUrl
   * @param entity
   * @return
   */
  public HttpResponse httpPut(String relativeUrl, HttpEntity entity) throws NeusoftServiceException {
    // The request is built outside the try block, and there is no IllegalArgumentException catch,
    // so a malformed URL reaches the caller as an unchecked exception rather than as a
    // NeusoftServiceException.
    HttpPut put = new HttpPut(relativeUrl);
    put.setEntity(entity);

    try {
      HttpResponse response = httpClient.execute(put);

      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing put: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing put: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * execute the post method
   * 
   * @param relativeUrl
   * @param entity
   * @return
   */
  public HttpResponse httpPost(String relativeUrl, HttpEntity entity) throws NeusoftServiceException {

    MyLogUtils.e("", "===========================================================");
    MyLogUtils.e("", relativeUrl);

    HttpPost post = new HttpPost(relativeUrl);
    // A null entity is allowed and sends the POST with no body.
    if (entity != null) {
      post.setEntity(entity);
    }
    try {
      HttpResponse response = httpClient.execute(post);

      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing post: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing post: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * execute the delete method
   * 
   * @param relativeUrl
   * @return
   */
  public HttpResponse httpDelete(String relativeUrl) throws NeusoftServiceException {
    // As with httpPut, the URL is absolute and used unescaped, and a malformed one escapes as
    // IllegalArgumentException.
    HttpDelete delete = new HttpDelete(relativeUrl);

    try {
      HttpResponse response = httpClient.execute(delete);

      NeusoftServiceException e = exceptionForHttpResponse(response);

      if (e != null) {
        throw e;
      }

      return response;
    } catch (ConnectTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (SocketTimeoutException e) {
      throw new NeusoftServiceException(neusoftErrorCode.CONNECTION_TIME_OUT,
          null, "Problem executing get: " + e.getLocalizedMessage(), e);
    } catch (ClientProtocolException e) {
      throw new NeusoftServiceException(neusoftErrorCode.INVALID_SERVER_RESPONSE,
          null, "Problem executing delete: " + e.getLocalizedMessage(), e);
    } catch (IOException e) {
      throw new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER, null,
          "Problem executing delete: " + e.getLocalizedMessage(), e);
    }
  }

  /**
   * Builds an exception from an error response (status 400 or above).
   * 
   * @param response
   * @return the exception, or null if the status is below 400
   */
  protected NeusoftServiceException exceptionForHttpResponse(HttpResponse response) {
    NeusoftServiceException exception = null;

    // Responses below 400, including 3xx, return null and leave their entity unread for the
    // caller; from 400 up, the body is consumed here.
    if (response.getStatusLine().getStatusCode() >= 400) {
      String responseBody = null;

      try {
        // Reads the whole body, using the charset from Content-Type, or ISO-8859-1 when none is
        // given.
        responseBody = EntityUtils.toString(response.getEntity());
        if (responseBody != null && responseBody.length() > 0) {
          // getJSONObject throws JSONException when the body is not JSON or has no "error" object,
          // which sends control to the UNPARSEABLE_SERVER_RESPONSE catch.
          JSONObject errorPayload = new JSONObject(responseBody).getJSONObject("error");
          if (errorPayload != null) {
            // optInt gives 0 when "code" is absent, but "description" and "message" are required;
            // either one missing throws JSONException. Example:
            // {"error":{"code":12,"description":"d","message":"m","reasons":["x","y"]}} gives code
            // 12 and details reason_0=x, reason_1=y.
            exception = new NeusoftServiceException(errorPayload.optInt("code"),
                errorPayload.getString("description"), errorPayload.getString("message"));

            if (errorPayload.has("resourceType")) {
              exception.setResourceType(errorPayload.getString("resourceType"));
            }

            // Each optional field pair is copied only when both keys are present; the
            // server-supplied "name" becomes a map key, so a name such as "inputJson" would be
            // overwritten by the later put.
            Map<String, String> details = new HashMap<String, String>();

            if (errorPayload.has("name") && errorPayload.has("value")) {
              details.put(errorPayload.getString("name"),
                  errorPayload.getString("value"));
            }

            if (errorPayload.has("inputJson")) {
              details.put("inputJson", errorPayload.getString("inputJson"));
            }

            if (errorPayload.has("permission") && errorPayload.has("beanType")) {
              details.put("permission", errorPayload.getString("permission"));
              details.put("beanType", errorPayload.getString("beanType"));
            }

            if (errorPayload.has("startDate") && errorPayload.has("endDate")) {
              details.put("startDate", errorPayload.getString("startDate"));
              details.put("endDate", errorPayload.getString("endDate"));
            }

            if (errorPayload.has("currentStatus") && errorPayload.has("requestedStatus")) {
              details.put("currentStatus", errorPayload.getString("currentStatus"));
              details.put("requestedStatus", errorPayload.getString("requestedStatus"));
            }

            if (errorPayload.has("reasons")) {
              // A JSONException thrown here, for example when "reasons" is not an array, discards
              // the partly built exception and replaces it with the unparseable-response one.
              JSONArray reasons = errorPayload.getJSONArray("reasons");
              for (int i = 0; i < reasons.length(); ++i) {
                String reason = reasons.getString(i);
                details.put("reason_" + i, reason);
              }
            }

            // Details are attached only when at least one entry was found, so an error without
            // extras never receives an empty map.
            if (!details.isEmpty()) {
              exception.setDetails(details);
            }
          }
        } else {
          // A 400+ response with an empty body still yields an exception, so the caller never gets
          // a null for an error status.
          exception = new NeusoftServiceException(neusoftErrorCode.UNKNOWN_ERROR, "Unknown error.", "");
        }
      } catch (IOException e) {
        exception = new NeusoftServiceException(neusoftErrorCode.NO_RESPONSE_FROM_SERVER,
            "Problem hydrating error payload: ", e.getLocalizedMessage(), e);
      } catch (JSONException e) {
        // The raw body is included in the description so the unparseable text can be seen in the
        // error.
        exception = new NeusoftServiceException(neusoftErrorCode.UNPARSEABLE_SERVER_RESPONSE, "Problem hydrating error payload: "
            + responseBody, e.getLocalizedMessage(), e);
      }
    }

    return exception;
  }

  /**
   * Synchronized, so concurrent calls on one instance run one at a time, each with its own newly
   * created client; the shared httpClient is not used.
   */
  public synchronized HttpResponse doHttpsPost(String url) throws Exception {
    MyLogUtils.e("zhmzhm", "doHttpsPost url:" + url);
    // These 10-second limits are set on the request's own params, separate from the 15-second
    // defaults that createHttpClient puts on the client.
    HttpParams httpParameters = new BasicHttpParams();
    HttpConnectionParams
        .setConnectionTimeout(httpParameters, 10000);

    HttpConnectionParams.setSoTimeout(httpParameters, 10000);

    HttpClient hc = createHttpClient();
    // redirect setting: redirects are never followed automatically
    ((AbstractHttpClient) hc).setRedirectHandler(new RedirectHandler() {

      @Override
      public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        // Returning false makes the client hand 3xx responses back to the caller unchanged, so
        // getLocationURI is never consulted.
        return false;
      }

      @Override
      public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        return null;
      }
    });

    HttpPost post = new HttpPost();
    // Only spaces are escaped here; any other illegal character makes new URI throw
    // URISyntaxException, which propagates through the throws clause.
    url = url.replace(" ", "%20");
    MyLogUtils.e("zhmzhm", "doHttpsPost serverURL:" + url);
    post.setURI(new URI(url));
    post.setParams(httpParameters);
    HttpResponse response = null;
    try {
      response = hc.execute(post);
    } catch (UnknownHostException e) {
      // The UnknownHostException is replaced by a plain Exception carrying only its message;
      // SocketException is rethrown as is, and other IOExceptions propagate unchanged.
      throw new Exception("Unable to access " + e.getLocalizedMessage());
    } catch (SocketException e) {
      e.printStackTrace();
      throw e;
    }
    // The status is logged but not checked, so unlike the other request methods an error status is
    // returned as a normal response.
    int sCode = response.getStatusLine().getStatusCode();
    MyLogUtils.e("zhmzhm", "doHttpsPost response.getAllHeaders().toString();:" + response.getAllHeaders().toString());
    MyLogUtils.e("zhmzhm", "doHttpsPost response.getStatusLine().getStatusCode():" + sCode);
    return response;
  }

  /**
   * Each call builds an independent client with its own thread-safe connection manager and 15000
   * ms (15 s) connect and read timeouts, and the same HTTP/1.1 and charset settings as connect.
   */
  public HttpClient createHttpClient() {
    HttpParams params = new BasicHttpParams();

    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

    HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

    HttpProtocolParams.setUseExpectContinue(params, true);

    params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");

    // Set the timeout in milliseconds until a connection is established.
    HttpConnectionParams.setConnectionTimeout(params, 15000);
    // Set the default socket timeout (SO_TIMEOUT)
    // in milliseconds which is the timeout for waiting for data.
    HttpConnectionParams.setSoTimeout(params, 15000);

    SchemeRegistry schReg = new SchemeRegistry();
    // Maps plain http to port 80 and https to port 443, so URLs without an explicit port resolve
    // to these defaults.
    schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
    // Uses the browser-compatible hostname verifier for https connections made through this
    // factory.
    factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

    schReg.register(new Scheme("https", factory, 443));
    ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params,
        schReg);
    DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);

    // Preemptive Basic authentication: if credentials already exist for the target host, they are
    // attached to the first request instead of waiting for a 401 challenge.
    HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
      @Override
      public void process(HttpRequest request, HttpContext context) throws HttpException,
          IOException {
        AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

        // If not auth scheme has been initialized yet
        if (authState.getAuthScheme() == null) {
          // For a URL with no explicit port, getPort returns -1, which AuthScope treats as any
          // port, so credentials stored for any port of that host match.
          AuthScope authScope = new AuthScope(targetHost.getHostName(),
              targetHost.getPort());
          // Obtain credentials matching the target host
          Credentials creds = credsProvider.getCredentials(authScope);
          // If found, generate BasicScheme preemptively
          if (creds != null) {
            authState.setAuthScheme(new BasicScheme());
            authState.setCredentials(creds);
          }
        }
      }

    };

    // Index 0 places this interceptor first, before the client's standard interceptors, so
    // credentials are in place by the time the request headers are built.
    httpClient.addRequestInterceptor(preemptiveAuth, 0);

    return httpClient;
  }
}
