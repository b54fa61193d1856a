package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <pre>
 *     {TABLE serverUrl}                                      
 *          create table serverUrl (_ID     INTEGER primary key autoincrement,  
 *                    url    TEXT);                
 *     {TABLE END}                                               
 * </pre>
 */
public class ServerUrlTable extends CloudPushBaseTable {

    /** 服务器url列名. */
    public static final String SERVER_URL = "url";
    
    /**
     * getServerUrl reads only the first row, so only one stored url is ever used.
     */
    private String url;

    /**
     * 获得表名.
     * 
     * @return 表名称
     */
    public String getTableName() {
        return "serverUrl";
    }

    /**
     * 获得创建表语句.
     * 
     * @return 创建表语句
     */
    public String toCreateSql() {
        
        String sql = createTableHeader(true)
                   + SERVER_URL + " TEXT "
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

        // The id is put even when it is null. On insert, a null _ID lets SQLite assign the
        // autoincrement key.
        cv.put(ID, this.id);
        
        // A null url is left out, so on insert the column stays NULL.
        if (url != null) {
            cv.put(SERVER_URL, this.url);
        }

        return cv;
    }

    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public void setValues(Cursor cur) {
        
        this.id = cur.getLong(cur.getColumnIndex(ID));
        // This is null when the stored column is NULL, and getServerUrl passes that on to its
        // caller.
        this.url = cur.getString(cur.getColumnIndex(SERVER_URL));
    }
    
    /**
     * @return [d]{@link #url}
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * @param url 要设置的 url.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
