/*
 * Opens the SDK's SQLite file, named by the base table's constant and placed under a directory
 * prefix from the caller, and holds one model of each of five tables whose SQL builds and drops
 * the schema. On first open, onCreate makes every table in list order. On a version change,
 * onUpgrade drops them all and runs onCreate again. Both database getters catch SQLiteException
 * and return null instead, so each caller must check for null.
 */
package com.neusoft.saca.cloudpush.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端推送SDK数据库的操作Helper类.
 * 
 */
public class CloudPushDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "CloudPushDatabaseHelper";
    
    /** 存放table对象.*/
    private List<CloudPushBaseTable> tables = new ArrayList<CloudPushBaseTable>();

    /**
     * 构造函数.
     * @param context 上下文
     * @param dbPath 数据库所在目录
     */
    public CloudPushDatabaseHelper(Context context, String dbPath) {
        // The path is joined as plain text, so dbPath must end with a separator or be empty; an
        // empty prefix leaves only the file name, which SQLiteOpenHelper puts in the app's default
        // database directory.
        super(context, dbPath + CloudPushBaseTable.DATEBASE_NANE, null,
                CloudPushBaseTable.DATEBASE_VERSION);
        // 添加应用程序信息表.
        tables.add(new AppInfoTable());
        // 添加消息表.
        tables.add(new MessageTable());
        // 添加服务器url地址表.
        tables.add(new ServerUrlTable());
        // 添加uniqueId表.
        tables.add(new UniqueIdTable());
        // 添加加密消息表.
        tables.add(new MessageEncTable());
    }

    /**
     * 创建数据库.
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        CPLog.d(TAG, "onCreate begin");
        for (CloudPushBaseTable item : tables) {
            CPLog.d(TAG, "create table:" + item.getTableName());
            db.execSQL(item.toCreateSql());
        }
        CPLog.d(TAG, "onCreate end.");
    }

    /**
     * 更新数据库.
     * @param db SQLiteDatabase
     * @param oldVersion 老版本号
     * @param newVersion 新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库版本更新，重新创建数据库.
        CPLog.d(TAG, "onUpgrade begin drop table.");
        // The two version numbers are not compared, so each upgrade drops all stored rows; DROP
        // TABLE IF EXISTS lets a table that is missing in the old schema pass without error.
        for (CloudPushBaseTable item : tables) {
            CPLog.d(TAG, "drop table:" + item.getTableName());
            db.execSQL(item.toDropSql());
        }
        CPLog.d(TAG, "onUpgrade end drop table.");
        // This reuses onCreate so the new schema always matches what a fresh install builds.
        onCreate(db);
    }

    /**
     * Readable.
     * @return SQLiteDatabase, 打开失败时为null
     */
    public SQLiteDatabase getReadableDatabase() {
        // Open failures, such as an unreadable file, come back as null rather than as an
        // exception.
        SQLiteDatabase db = null;
        try {
            db = super.getReadableDatabase();
        } catch (SQLiteException e) {
            CPLog.e(TAG, "getReadableDatabase", e);
        }

        return db;
    }

    /**
     * Writable.
     * @return SQLiteDatabase, 打开失败时为null
     */
    public SQLiteDatabase getWritableDatabase() {
        // Same null-on-failure rule as the readable getter.
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
        } catch (SQLiteException e) {
            CPLog.e(TAG, "getWritableDatabase", e);
        }
        return db;
    }

}
