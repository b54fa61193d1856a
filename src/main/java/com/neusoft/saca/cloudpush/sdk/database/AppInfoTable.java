package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <pre>
 *     {TABLE appinfo}                                      
 *          create table appinfo (_ID    INTEGER primary key autoincrement,  
 *                    appkey    TEXT not null,                          
 *                    packageName TEXT not null,                      
 *                    token    TEXT,                      
 *                    flg    INTEGER);                
 *     {TABLE END}                                               
 * </pre>
 */
public class AppInfoTable extends CloudPushBaseTable {
    
    /** app key. */
    public static final String APP_KEY = "appkey";
    /** 包名.*/
    public static final String PACKAGE_NAME = "packageName";
    /** token. */
    public static final String TOKEN = "token";
    /** 状态.*/
    public static final String FLG = "flg";
    
    
    private String appKey;
    private String packageName;
    private String token;
    /**
     * New rows default to 1, the same value as USED_FLG in the base class. 0 marks the app as not
     * in use.
     */
    private int flg = 1; // 1:使用, 0:不使用
    
    /**
     * 获得表名.
     * 
     * @return 表名称
     */
    public String getTableName() {
        return "appinfo";
    }
    
    /**
     * 获得创建表语句.
     * 
     * @return 创建表语句
     */
    public String toCreateSql() {
        
        // The header supplies the _ID autoincrement key and its trailing comma, so the result
        // matches the layout in the class comment.
        String sql = createTableHeader(true)
                   + APP_KEY + " TEXT NOT NULL,"
                   + PACKAGE_NAME + " TEXT  NOT NULL,"
                   + TOKEN + " TEXT,"
                   + FLG + " INTEGER "
                   + ");";

        return sql;
    }

    
    /**
     * 把model里面的数据转换成ContentValues.
     * 
     * @return 要添加到表里面的数据.
     */
    public ContentValues getValues() {
        
        ContentValues cv = new ContentValues();
        
        // The id is written only when it is positive, so an unsaved model lets SQLite assign the
        // autoincrement key.
        if (id != null && id > 0) {
            cv.put(ID, this.id);
        }
        
        // Null fields are left out rather than written as NULL. An update therefore leaves those
        // stored columns unchanged. An insert fails if appkey or packageName is null, because both
        // columns are NOT NULL.
        if (appKey != null) {
            cv.put(APP_KEY, this.appKey);
        }

        if (packageName != null) {
            cv.put(PACKAGE_NAME, this.packageName);
        }
        
        if (token != null) {
            cv.put(TOKEN, this.token);
        }

        // flg is always written because an int has no unset state.
        cv.put(FLG, this.flg);

        return cv;
    }

    /**
     * @return [d]{@link #appKey}
     */
    public String getAppKey() {
        return appKey;
    }
    
    /**
     * @param appKey 要设置的 appKey.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    /**
     * @return [d]{@link #packageName}
     */
    public String getPackageName() {
        return packageName;
    }
    
    /**
     * @param packageName 要设置的 packageName.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    /**
     * @return [d]{@link #token}
     */
    public String getToken() {
        return token;
    }
    
    /**
     * @param token 要设置的 token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return [d]{@link #flg}
     */
    public int getFlg() {
        return flg;
    }
    
    /**
     * @param flg 要设置的 flg.
     */
    public void setFlg(int flg) {
        this.flg = flg;
    }

    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public void setValues(Cursor cur) {
        
        // The token column is not read back, so a loaded model has a null token and getValues
        // leaves the stored token untouched.
        this.id = cur.getLong(cur.getColumnIndex(ID));
        this.appKey = cur.getString(cur.getColumnIndex(APP_KEY));
        this.packageName = cur.getString(cur.getColumnIndex(PACKAGE_NAME));
        this.flg = cur.getInt(cur.getColumnIndex(FLG));
    }

}
