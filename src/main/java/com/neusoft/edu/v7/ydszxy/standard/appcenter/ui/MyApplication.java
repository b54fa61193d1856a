/*
 * Holds the process-wide application state: one shared HTTP client, two image loaders, the
 * signed-in user kept in default shared preferences, a list of activities to close on logout, and
 * push-message handling. onCreate builds the HTTP client and image loaders, stores the static
 * instance and context, initialises the map, chat and push libraries, and sets the push alias only
 * when a stored user with a uid exists. User data moves between a User object and separate
 * preference keys: setUser and saveUser write them, getCurrentUser and getUserBeforeLogin read
 * them back, and logoutUser removes them. exit and realExit finish the registered activities and
 * log out of the chat service, and realExit also returns to the pre-login screen.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.neusoft.edu.api.user.User;
import com.neusoft.edu.api.util.JSONUtil;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown.ImageCache;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown.ImageFetcher;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.imageDown.ImageResizer;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.proguard.H;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局处理类
 *
 */
public class MyApplication extends Application {
    /**
     * Created in onCreate and used again by logoutUser to remove the alias and turn push off, so
     * logoutUser needs onCreate to have run.
     */
    private PushAgent mPushAgent;

    public final String PREF_USERNAME = "username";
    /**
     * Filled only through addActivity and emptied by exit and realExit; it has no duplicate check,
     * so an activity added twice is finished twice.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Set in onCreate and returned by getInstance.
     */
    private static MyApplication instance;
    /**
     * Replaced on each call to getCurrentUser or getUserBeforeLogin with a fresh object read from
     * preferences, so a value set through setUser lasts only until the next read.
     */
    private User currentUser = null;
    // 本地图片加载
    private ImageResizer mImageWorker;
    private ImageResizer mCardImageWorker;
    /**
     * Built once by createHttpClient, which onCreate calls before anything else, and shared
     * through getHttpClient.
     */
    private HttpClient httpClient;
    /**
     * Kept in memory only through setCampusUrl and getCampusUrl, so it starts empty in each new
     * process.
     */
    private String campusUrl = "";
    /**
     * Changes only when setUser gets a non-null user; a null user leaves the previous JSON in
     * place.
     */
    private String userJsonString = "";

    public boolean isRefreshCalendar = false;
    /**
     * Assigned in onCreate, so it is null before the application object is created.
     */
    public static Context applicationContext;
    public String ID;
    public String UID;
    public static String currentUserNick = "";

    /**
     * Startup order matters: the HTTP client and image loaders come first, then the static fields
     * are set before the chat helper gets the context, and the push alias is only bound when a
     * stored user with a uid is found.
     */
    @Override
    public void onCreate() {
        // 预先加载AsyncTask类
        try {
            // Loads AsyncTask and runs its static initialiser on the thread running onCreate; any
            // error is ignored so startup goes on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
        }

        createHttpClient();

        // 创建默认的ImageLoader配置参数
        createImageWork();
        // 创建图片设置
        createCardImageWork();
        // Initialises the map SDK with the application context before any map screen can use it.
        SDKInitializer.initialize(this);
        MultiDex.install(this);

        // Both statics are set here, so code that uses them before onCreate runs sees null, or a
        // new object in the case of getInstance.
        applicationContext = this;
        instance = this;
        DemoHelper.getInstance().init(applicationContext);
        mPushAgent = PushAgent.getInstance(getApplicationContext());
        // Passes 0 to the push library's display-number setting before the message and click
        // handlers are registered.
        mPushAgent.setDisplayNotificationNumber(0);
        // Each call to getUserBeforeLogin reads preferences again and replaces currentUser; this
        // branch runs only for a stored user with a non-null uid.
        if ((getUserBeforeLogin() != null) && (getUserBeforeLogin().uid != null)) {

            MyLogUtils.e("zhmzhm", "mPushAgent.enable begin----->");
            // The registration callback sets the same alias and exclusive alias again after the
            // device token arrives, and posts the work to a Handler made on the callback's thread.
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(final String registrationId) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            MyLogUtils.e("zhmzhm", "device_token" + registrationId);
                            mPushAgent.setAlias(getUserBeforeLogin().uid, "shec");
                            mPushAgent.setExclusiveAlias(getUserBeforeLogin().uid, "shec");
                        }
                    });
                }
            });
            MyLogUtils.e("zhmzhm", "mPushAgent.enable id----->"
                    + mPushAgent.getRegistrationId());
            // Sets the alias right away as well, without waiting for the registration callback.
            mPushAgent.setAlias(getUserBeforeLogin().uid, "shec");
            mPushAgent.setExclusiveAlias(getUserBeforeLogin().uid, "shec");

        }

        // Builds each incoming push notification from the custom notification_view layout, filling
        // in the title, text and local time, and uses the app icon for both the large and small
        // image.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            @SuppressLint("NewApi")
            public Notification getNotification(Context context,
                                                UMessage msg) {
                // Reads the clock when the notification is built, not when the message was sent.
                final Calendar calendar = Calendar.getInstance();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(
                        context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                // Only the minute is zero-padded: 9 h 5 min gives "9:05", and 14 h 30 min gives
                // "14:30".
                myNotificationView.setTextViewText(R.id.notification_time, calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
                myNotificationView.setImageViewResource(R.id.notification_large_icon, R.drawable.icon);
                // Auto-cancel removes the notification from the tray once the user taps it.
                builder.setContent(myNotificationView)
                        .setSmallIcon(R.drawable.icon)
                        .setTicker(msg.ticker)
                        .setAutoCancel(true);
                return builder.build();
            }
        };
        // Registered on every start, whether or not the alias branch above ran.
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义通知打开动作的回调处理，
         * 从非Activity上下文启动Activity需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Expects the message extras to hold a "type" key. The "url" value is read here,
                // but each branch opens its own fixed address.
                String type = msg.extra.get("type");
                String url = msg.extra.get("url");
                // Only two type values open WebDetailActivity, and any other value does nothing.
                // NEW_TASK is added because the start comes from a non-activity context.
                if (type.equals("baidu")) {
                    Intent intent = new Intent(getApplicationContext(), WebDetailActivity.class);
                    intent.putExtra("url", "http://www.baidu.com");
                    intent.putExtra("name", "百度");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (type.equals("umeng")) {
                    Intent intent = new Intent(getApplicationContext(), WebDetailActivity.class);
                    intent.putExtra("url", "http://www.umeng.com/");
                    intent.putExtra("name", "友盟");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        super.onCreate();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MyLogUtils.d("task", "mapmanagerapplication onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 增加下面的方法以支持方法数超过65K的APK文件。
     */
    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
        // secondary dex files loadable before any startup code needs them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 创建图片加载类并设置内存，缓存大小
     */
    public void createImageWork() {
        // Builds the general image loader, with the head_icon drawable shown while an image loads;
        // the 1000 passed to ImageFetcher differs from the 3000 used for the card loader.
        final int mImageThumbSize = 1000;
        // 新建图片缓存配置设置
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbs");
        // Multiplication runs before division in int arithmetic: a memory class value of 96 gives
        // 1024*1024*96/6 = 16,777,216.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 6;

        // 实例化图片加载类（本地图片）
        mImageWorker = new ImageFetcher(this, mImageThumbSize);
        // Only this loader gets a placeholder image; createCardImageWork sets none.
        mImageWorker.setLoadingImage(R.drawable.head_icon);
        mImageWorker.setImageCache(ImageCache.findOrCreateCache(this,
                cacheParams));
    }

    /**
     * 返回得到分类图片实例
     *
     * @return
     */
    public ImageResizer getmImageWorker() {

        return mImageWorker;
    }

    /**
     * 创建图片加载类并设置内存，缓存大小(给卡用的)
     */
    public void createCardImageWork() {
        // Builds the card image loader in the same way as createImageWork, but with 3000 in place
        // of 1000, the same "thumbs" cache name, and no placeholder image.
        final int mImageThumbSize = 3000;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbs");
        // Uses the same memory-size formula as createImageWork.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this) / 6;

        mCardImageWorker = new ImageFetcher(this, mImageThumbSize);
        mCardImageWorker.setImageCache(ImageCache.findOrCreateCache(this,
                cacheParams));
    }

    /**
     * 返回得到分类图片实例(给卡用的)
     *
     * @return
     */
    public ImageResizer getmCardImageWorker() {
        return mCardImageWorker;
    }

    /**
     * 创建HttpClient
     */
    public void createHttpClient() {
        // 创建 HttpParams 以用来设置 HTTP 参数
        HttpParams params = new BasicHttpParams();
        // 设置协议版本、字符集，以及连接超时和 Socket 超时
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // setContentCharset and the HTTP_CONTENT_CHARSET parameter two lines below write the same
        // key, so the later value, UTF-8, is the one that takes effect.
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
        // Both the connect timeout and the socket read timeout are 15,000 ms.
        HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
        HttpConnectionParams.setSoTimeout(params, 15 * 1000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // HTTPS first tries SSLSocketFactoryEx, and if any of the listed exceptions is thrown it
        // falls back to the library's default factory, so an https scheme is always registered.
        SSLSocketFactory sf = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null input and a null password gives an empty key store, which only
            // satisfies the parent constructor; SSLSocketFactoryEx makes its sockets from its own
            // context.
            trustStore.load(null, null);

            sf = new SSLSocketFactoryEx(trustStore);
            // The browser-compatible verifier accepts a wildcard certificate name for subdomains
            // at any depth.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        if (sf == null) sf = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", sf, 443));
        // 创建一个默认的 ThreadSafeClientConnManager 用来管理 HttpClient 连接
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        // The thread-safe connection manager lets several threads share this one client at the
        // same time.
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
        // 预先为目标主机设置 Basic 认证
        HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
            // Makes authentication preemptive: when no scheme has been chosen yet and the
            // credentials provider has credentials for this host and port, Basic auth is attached
            // so the first request already carries it, without waiting for a 401 challenge.
            @Override
            public void process(final HttpRequest request,
                                final HttpContext context)
                    throws HttpException, IOException {
                AuthState authState = (AuthState) context
                        .getAttribute(ClientContext.TARGET_AUTH_STATE);
                CredentialsProvider credsProvider = (CredentialsProvider) context
                        .getAttribute(ClientContext.CREDS_PROVIDER);
                HttpHost targetHost = (HttpHost) context
                        .getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                if (authState.getAuthScheme() == null) {
                    // If the request URL has no explicit port, getPort returns -1, which AuthScope
                    // treats as any port.
                    AuthScope authScope = new AuthScope(targetHost.getHostName(),
                            targetHost.getPort());
                    Credentials creds = credsProvider.getCredentials(authScope);
                    if (creds != null) {
                        authState.setAuthScheme(new BasicScheme());
                        authState.setCredentials(creds);
                    }
                }
            }
        };
        // Index 0 puts this interceptor before the client's built-in ones.
        httpClient.addRequestInterceptor(preemptiveAuth, 0);
        this.httpClient = httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Returns the object stored by onCreate; if nothing has been stored yet, it constructs and
     * keeps a new MyApplication.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * 自己实现的SSLSocketFactory，验证证书
     */
    public static class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * SSLContext.getInstance can throw NoSuchAlgorithmException, so this field initialiser is
         * why the constructor declares that exception.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        /**
         * The key store passed in goes to the parent class only. This class builds its own TLS
         * context whose trust managers come from a factory initialised with a null KeyStore, which
         * means the platform's default trusted certificates.
         */
        public SSLSocketFactoryEx(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Both overrides hand socket creation to the context built in the constructor, so it
            // is that context's trust managers that check the server certificates.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

    }

    /**
     * 把需要在退出登陆时候结束回收的Activity放入list中，如菜单，通告，错题本
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Registered activities are finished on exit or realExit, which also call logoutHuanxin
        // first.
        activityList.add(activity);
    }

    /**
     * 退出程序时的关闭Activity,没有结束应用
     */
    public void exit() {
        // The chat logout is asynchronous; its result is only printed, and the activities are
        // finished without waiting for it.
        logoutHuanxin();
        try {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();

                }
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销登陆时候Activity的回收,并回到登录前页面
     */
    public void realExit() {
        logoutHuanxin();
        try {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so notifications are cleared and BeforeLoginActivity starts even
            // if finishing an activity throws. NEW_TASK is needed when starting from the
            // application context.
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            Intent intent = new Intent();
            intent.setClass(this, BeforeLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    /**
     * The result of logging out is reported only through printed lines, and no state here changes
     * on success or failure.
     */
    void logoutHuanxin() {
        DemoHelper.getInstance().logout(false,new EMCallBack() {
            @Override
            public void onSuccess() {
                System.out.println("------环信退出成功---->>>");
            }

            @Override
            public void onProgress(int progress, String status) {
                System.out.println("------环信退出中...---->>>");
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("------环信退出失败---->>>");
            }
        });
    }

    /**
     * 设置用户信息，写入手机内存
     *
     * @param user
     */
    public void setUser(User user) {
        // For a null user the stored preferences stay untouched, since saveUser returns false, but
        // currentUser becomes null and userJsonString keeps its old value.
        if (user != null) {
            userJsonString = user.toJsonString();
        }
        // saveUser writes only when the uid is non-empty, but currentUser is set on the next line
        // either way.
        saveUser(user);
        currentUser = user;
    }

    /**
     * 从手机内存读取用户信息，读取失败时跳转登录页
     *
     * @return 用户信息，失败时弹出Toast并返回null
     */
    public User getCurrentUser() {
        // Builds a fresh User from preferences on every call. If no uid is stored, it runs exit,
        // which finishes the registered activities and logs out of chat, opens
        // BeforeLoginActivity, shows an expiry toast, and returns null.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp != null) {
            currentUser = new User();
            currentUser.AVATAR_S_ID = sp.getString("AVATAR_S_ID", null);
            currentUser.UNIT_NAME = sp.getString("UNIT_NAME", null);
            currentUser.TYPE_NAME = sp.getString("TYPE_NAME", null);
            currentUser.UNIT_UID = sp.getString("UNIT_UID", null);
            currentUser.NICKNAME = sp.getString("NICKNAME", null);
            currentUser.USER_UID = sp.getString("USER_UID", null);
            currentUser.upix = sp.getString("upix", null);
            currentUser.AVATAR_P_ID = sp.getString("AVATAR_P_ID", null);
            currentUser.EMAIL = sp.getString("EMAIL", null);
            currentUser.BIRTHDAY = sp.getString("BIRTHDAY", null);
            currentUser.AVATAR_L_ID = sp.getString("AVATAR_L_ID", null);
            currentUser.POSITIONS = sp.getString("POSITIONS", null);
            currentUser.NATIVE_PLACE = sp.getString("NATIVE_PLACE", null);
            currentUser.RESOURCE_ID = sp.getString("RESOURCE_ID", null);
            currentUser.TELEPHONE = sp.getString("TELEPHONE", null);
            currentUser.OFFICE_PHONE = sp.getString("OFFICE_PHONE", null);
            currentUser.SEX_NAME = sp.getString("SEX_NAME", null);
            currentUser.USER_ALIAS = sp.getString("USER_ALIAS", null);
            // saveUser removes the "password" key, so this stays null unless another writer stores
            // it.
            currentUser.password = sp.getString("password", null);
            currentUser.CARD_ID = sp.getString("CARD_ID", null);
            currentUser.MOBILE = sp.getString("MOBILE", null);
            currentUser.uname = sp.getString("uname", null);
            currentUser.MOBILE_SHORT_NUMBER = sp.getString("MOBILE_SHORT_NUMBER", null);
            currentUser.uid = sp.getString("uid", null);
        }
        // A stored user whose uid key is absent counts as not logged in, even if other fields are
        // present.
        if (null == currentUser || currentUser.uid == null) {
            exit();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), BeforeLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "登录信息已过期，请重新登录", Toast.LENGTH_LONG).show();
            return null;
        } else {
            return currentUser;
        }

    }

    /**
     * 从手机内存读取用户信息
     *
     * @return 用户信息，失败时返回null，不弹出Toast
     */
    public User getUserBeforeLogin() {
        // Reads the same keys as getCurrentUser but has no side effects beyond replacing
        // currentUser, and returns null when no uid is stored.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp != null) {
            currentUser = new User();
            currentUser.AVATAR_S_ID = sp.getString("AVATAR_S_ID", null);
            currentUser.UNIT_NAME = sp.getString("UNIT_NAME", null);
            currentUser.TYPE_NAME = sp.getString("TYPE_NAME", null);
            currentUser.UNIT_UID = sp.getString("UNIT_UID", null);
            currentUser.NICKNAME = sp.getString("NICKNAME", null);
            currentUser.USER_UID = sp.getString("USER_UID", null);
            currentUser.upix = sp.getString("upix", null);
            currentUser.AVATAR_P_ID = sp.getString("AVATAR_P_ID", null);
            currentUser.EMAIL = sp.getString("EMAIL", null);
            currentUser.BIRTHDAY = sp.getString("BIRTHDAY", null);
            currentUser.AVATAR_L_ID = sp.getString("AVATAR_L_ID", null);
            currentUser.POSITIONS = sp.getString("POSITIONS", null);
            currentUser.NATIVE_PLACE = sp.getString("NATIVE_PLACE", null);
            currentUser.RESOURCE_ID = sp.getString("RESOURCE_ID", null);
            currentUser.TELEPHONE = sp.getString("TELEPHONE", null);
            currentUser.OFFICE_PHONE = sp.getString("OFFICE_PHONE", null);
            currentUser.SEX_NAME = sp.getString("SEX_NAME", null);
            currentUser.USER_ALIAS = sp.getString("USER_ALIAS", null);
            currentUser.password = sp.getString("password", null);
            currentUser.CARD_ID = sp.getString("CARD_ID", null);
            currentUser.MOBILE = sp.getString("MOBILE", null);
            currentUser.uname = sp.getString("uname", null);
            currentUser.MOBILE_SHORT_NUMBER = sp.getString("MOBILE_SHORT_NUMBER", null);
            currentUser.uid = sp.getString("uid", null);
        }
        if (null == currentUser || currentUser.uid == null) {
            return null;
        } else {
            return currentUser;
        }

    }

    public String getUserJsonString() {
        return userJsonString;
    }

    /**
     * 保存用户信息
     *
     * @param user
     * @return 是否已保存
     */
    private boolean saveUser(User user) {
        // Returns false and writes nothing when the user is null or its uid is null or empty.
        // Otherwise it writes each field under its own key and commits synchronously before
        // returning true.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean res = false;
        if (sp != null && user != null && !TextUtils.isEmpty(user.uid)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AVATAR_S_ID", user.AVATAR_S_ID);
            editor.putString("UNIT_NAME", user.UNIT_NAME);
            editor.putString("TYPE_NAME", user.TYPE_NAME);
            editor.putString("UNIT_UID", user.UNIT_UID);
            editor.putString("NICKNAME", user.NICKNAME);
            editor.putString("USER_UID", user.USER_UID);
            editor.putString("upix", user.upix);
            editor.putString("AVATAR_P_ID", user.AVATAR_P_ID);
            editor.putString("EMAIL", user.EMAIL);
            editor.putString("BIRTHDAY", user.BIRTHDAY);
            editor.putString("AVATAR_L_ID", user.AVATAR_L_ID);
            editor.putString("POSITIONS", user.POSITIONS);
            editor.putString("NATIVE_PLACE", user.NATIVE_PLACE);
            editor.putString("RESOURCE_ID", user.RESOURCE_ID);
            editor.putString("TELEPHONE", user.TELEPHONE);
            editor.putString("OFFICE_PHONE", user.OFFICE_PHONE);
            editor.putString("SEX_NAME", user.SEX_NAME);
            editor.putString("USER_ALIAS", user.USER_ALIAS);
            // Each save deletes any stored password instead of writing the user's value.
            editor.remove("password"); // 密码不写入手机内存
            editor.putString("CARD_ID", user.CARD_ID);
            editor.putString("MOBILE", user.MOBILE);
            editor.putString("uname", user.uname);
            editor.putString("MOBILE_SHORT_NUMBER", user.MOBILE_SHORT_NUMBER);
            editor.putString("uid", user.uid);
            editor.commit();
            res = true;
        }
        return res;
    }

    /**
     * 删除用户信息
     */
    public void logoutUser() {
        // If no user is stored, getUserBeforeLogin returns null and the NullPointerException is
        // caught by the last catch, so clearing preferences below still runs. The alias removed
        // uses the same "shec" type that onCreate set.
        try {
            // 删除友盟别名并关闭推送
            mPushAgent.deleteAlias(getUserBeforeLogin().uid, "shec");
            mPushAgent.disable();
        } catch (H.e e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("AVATAR_S_ID");
            editor.remove("UNIT_NAME");
            editor.remove("TYPE_NAME");
            editor.remove("UNIT_UID");
            editor.remove("NICKNAME");
            editor.remove("USER_UID");
            editor.remove("upix");
            editor.remove("AVATAR_P_ID");
            editor.remove("EMAIL");
            editor.remove("BIRTHDAY");
            editor.remove("AVATAR_L_ID");
            editor.remove("POSITIONS");
            editor.remove("NATIVE_PLACE");
            editor.remove("RESOURCE_ID");
            editor.remove("TELEPHONE");
            editor.remove("OFFICE_PHONE");
            editor.remove("SEX_NAME");
            editor.remove("USER_ALIAS");
            editor.remove("password");
            editor.remove("CARD_ID");
            editor.remove("MOBILE");
            editor.remove("uname");
            editor.remove("MOBILE_SHORT_NUMBER");
            editor.remove("uid");
            editor.commit();
            // Also clears two keys in the separate "imagelock" preferences file. The in-memory
            // currentUser and userJsonString are left unchanged.
            getSharedPreferences("imagelock", MODE_PRIVATE).edit().remove("imagelockpwd").remove("imagelockstate").commit();
        }
    }

    /**
     * Stored in memory only and never persisted.
     */
    public void setCampusUrl(String url) {
        campusUrl = url;
    }

    public String getCampusUrl() {
        return campusUrl;
    }

    /**
     * Keeps every element whose RESOURCE_ID differs from resourceId, so duplicates are all
     * removed: [A, B, A] minus A gives [B]. A null resourceId removes nothing, because
     * equals(null) is false.
     */
    public void deleteArrange(String resourceId) throws JSONException {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp != null) {
            // When the "arrange" key is missing the default "[]" is used, so an empty array is
            // written back. Stored text that is not an array of objects throws JSONException to
            // the caller.
            String arrangeStr = sp.getString("arrange", "[]");
            JSONArray jsonArray = new JSONArray(arrangeStr);

            JSONArray resultJsonArray = new JSONArray();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject oldJsonObject = jsonArray.getJSONObject(i);
                String id = JSONUtil.optString(oldJsonObject, "RESOURCE_ID");
                if (!id.equals(resourceId)) {
                    resultJsonArray.put(oldJsonObject);
                }
            }

            SharedPreferences.Editor editor = sp.edit();

            editor.putString("arrange", resultJsonArray.toString());
            editor.commit();
        }
    }


    /**
     * Stores the array under the given key in the same default preferences file as the user
     * fields; a key equal to one of those names would overwrite it.
     */
    public void saveActivityJson(String yearMonth, JSONArray jsonArray) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        if (sp != null) {

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(yearMonth, jsonArray.toString());
            editor.commit();
        }
    }

    /**
     * Never returns null. If the lookup fails, the result is a blank PackageInfo whose fields hold
     * Java defaults, such as versionCode 0 and versionName null.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * Malformed JSON, or a JSONException during hydrateFromJson, is only printed and setUser is
     * skipped, so stored and in-memory user data stay unchanged.
     */
    public void setUserString(String jsonString) {
        User user = new User();
        try {
            user.hydrateFromJson(new JSONObject(jsonString));
            setUser(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
