package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 所有Table的基类.
 * 
 */
public abstract class CloudPushBaseTable {

    /** 主键. */
    public final static String ID = "_ID";
    
    /** 数据库名称. */
    public static final String DATEBASE_NANE = "cloudpush.db";
    
    /** sdk当前数据库版本. */
    public static final int DATEBASE_VERSION = 6;
    
    /** 使用中的标示.*/ 
    public static final int USED_FLG = 1;
     
    /** 主键. */
    protected Long id = null;

    /**
     * 创建表头.
     * @param isAutoId true：自动生成ID，false：手工生成ID
     * 
     * @return 创建表头
     */
    protected String createTableHeader(boolean isAutoId) {
        
        // The result ends in ", " after the key column. Subclasses must append at least one column
        // and the closing ");".
        String headSql = "CREATE TABLE " + this.getTableName() + " (" + ID;
        
        if (isAutoId) {
            // An INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns the id whenever none is
            // given.
            headSql += " INTEGER primary key  autoincrement , ";
        }
        else {
            // This key is not a rowid alias, so callers must supply the id themselves.
            headSql += " LONG primary key , ";
        }
        
        return headSql;
    }
    
    /**
     * 删除表的Sql.
     * @return sql
     */
    public String toDropSql() {
        // IF EXISTS lets onUpgrade drop tables that an older schema never had.
        return "DROP TABLE IF EXISTS " + getTableName();
    }
    
    /**
     * 获得表名.
     * 
     * @return 表名
     */
    public abstract String getTableName();

    /**
     * 获得创建表的语句.
     * 
     * @return 创建表语句
     */
    public abstract String toCreateSql();
    
    /**
     * 把model里面的数据转换成ContentValues.
     * 
     * @return 要添加到表里面的数据.
     */
    public abstract ContentValues getValues();
    
    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public abstract void setValues(Cursor cur);
    
    /**
     * @return [d]{@link #id}
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id 要设置的 id.
     */
    public void setId(Long id) {
        this.id = id;
    }
    
}
