package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <pre>
 *     {TABLE uniqueId}                                      
 *          create table uniqueId (_ID     INTEGER primary key autoincrement,  
 *                    udid    TEXT);                
 *     {TABLE END}                                               
 * </pre>
 */
public class UniqueIdTable extends CloudPushBaseTable {

    /** 唯一标识列名. */
    public static final String UDID_NAME = "udid";
    
    /**
     * getUniqueId reads only the first row, so only one stored udid is ever used.
     */
    private String udid;

    /**
     * 获得表名.
     * 
     * @return 表名称
     */
    public String getTableName() {
        return "uniqueId";
    }

    /**
     * 获得创建表语句.
     * 
     * @return 创建表语句
     */
    public String toCreateSql() {
        
        String sql = createTableHeader(true)
                   + UDID_NAME + " TEXT "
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
        
        // A null udid is left out, so on insert the column stays NULL.
        if (udid != null) {
            cv.put(UDID_NAME, this.udid);
        }

        return cv;
    }

    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public void setValues(Cursor cur) {
        
        this.id = cur.getLong(cur.getColumnIndex(ID));
        // This is null when the stored column is NULL, and getUniqueId passes that on to its
        // caller.
        this.udid = cur.getString(cur.getColumnIndex(UDID_NAME));
    }
    
    /**
     * @return [d]{@link #udid}
     */
    public String getUdid() {
        return udid;
    }
    
    /**
     * @param udid 要设置的 udid.
     */
    public void setUdid(String udid) {
        this.udid = udid;
    }
}
