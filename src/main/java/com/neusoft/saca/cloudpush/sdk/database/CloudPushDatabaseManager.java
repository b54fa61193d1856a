/*
 * Gives the whole process one access point to the push SDK database. getInstance builds the
 * manager once; its helper opens the file under the SDK root path, or under the default database
 * location when the sdcard setting is off. The generic insert, delete and find work on any table
 * model through its table name and its ContentValues or Cursor mapping. The typed lookups and
 * updates for app info, messages, encrypted messages, server URL and unique id build their where
 * clauses on top of those. Each method gets a database from the helper again and falls back to -1,
 * an empty list, a default model or a no-op when it gets null.
 */
package com.neusoft.saca.cloudpush.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服务端推送SDK数据库的操作管理类.
 * 
 */
public class CloudPushDatabaseManager {
	private static final String TAG = "CloudPushDatabaseManager";

    /** SDK数据库操作的实例. */
    private static volatile CloudPushDatabaseManager cpDbMgr = null;
    
    /** Context. */
    private Context mContext = null;
    /** SDK数据库操作的Helper类. */
    private CloudPushDatabaseHelper mDBOpenHelper;

    /**
     * 构造函数.
     * @param aContext 上下文
     */
    private CloudPushDatabaseManager(Context aContext) {
        mContext = aContext;
        String dbPath = null;
        // The helper getters already turn open failures into null, so this catch covers the probe
        // query; either way the helper stays assigned and later calls try to open the file again.
        try {
        	// sdcard路径下数据库(file/).
        	dbPath = PathUtil.getSdkRootPath(aContext);
        	// With the sdcard setting off, the prefix becomes empty and the helper uses the bare
        	// file name in the app's default database directory.
        	if (!CommonUtil.isSdcardDB(mContext)) {
        		dbPath = "";
        	}
        	CPLog.d(TAG, "dbPath = " + dbPath);
          	mDBOpenHelper = new CloudPushDatabaseHelper(mContext, dbPath);
          	// 测试打开数据库.
        	SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        	// Opening for writing here runs onCreate or onUpgrade now instead of on first real
        	// use; the cursor from the trivial query is closed at once.
        	if (db != null) {
        		db.rawQuery(" select 1 ", null).close();
        	}
        } catch (SQLiteException e) {
        	CPLog.d(TAG, "db open error.");
        }
    }

    /**
     * getInstance.
     * @param aContext Context
     * @return this
     */
    public static CloudPushDatabaseManager getInstance(Context aContext) {
        // Double-checked locking on the volatile field builds the instance only once; the Context
        // passed on later calls is ignored, so the first caller's context is the one kept.
        if (cpDbMgr == null) {
            synchronized (CloudPushDatabaseManager.class) {
                if (cpDbMgr == null) {
                    cpDbMgr = new CloudPushDatabaseManager(aContext);
                }
            }
        }
        return cpDbMgr;
    }

    /**
     * 添加.
     * @param table 插入的数据
     * @return long
     */
    public long insert(CloudPushBaseTable table) {
    	// -1 stands for "database not opened", the same value SQLiteDatabase.insert returns when a
    	// row cannot be inserted.
    	long ret = -1;
        CPLog.d(TAG, "insert " + table.getTableName());
        
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        if (db != null) {
            // An unset id is either left out or put as null; in both cases SQLite gives the
            // autoincrement key the next row id.
            ret = db.insert(table.getTableName(), null, table.getValues());
        }
        return ret;
    }

    /**
     * 删除.
     * @param table 要删除的表
     * @param id 要删除的操作对象, 0以下时删除全部
     */
    public void delete(CloudPushBaseTable table, int id) {
        CPLog.d(TAG, "delete " + table.getTableName() + ", id= " + id);
        
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        if (db != null) {
        	// An id above 0 deletes one row by _ID; 0 or below clears the table, e.g. delete(new
        	// MessageTable(), 0) empties messages.
        	if (id > 0) {
                String whereClause = CloudPushBaseTable.ID + " = ?";
                String[] whereArgs = {Integer.toString(id)};
                db.delete(table.getTableName(), whereClause, whereArgs);
        	} else {
                db.delete(table.getTableName(), null, null);
        	}
        }
    }

    /**
     * 查询.
     * @param res 不能为空表示表元信息，表名称，表里面的字段
     * @param whereClause where语句：如果传的为null值，则返回出表里面所有的数据
     * @param whereArgs where语句的参数
     * @return 得到表中的所有的数据，如query中的where条件为null，则返回出表中所有的数据
     */
    public List<CloudPushBaseTable> find(CloudPushBaseTable res, String whereClause
                                                             , String[] whereArgs) {
        CPLog.d(TAG, "find " + res.getTableName() + ", where = " + whereClause);
        
        SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
        List<CloudPushBaseTable> ret = new ArrayList<CloudPushBaseTable>();
        
        if (db != null) {
            // A null column list selects every column, which each model's setValues needs because
            // it looks its columns up by name.
            Cursor cur = db.query(res.getTableName(), null, whereClause, whereArgs, null, null, null);
            
            while (cur.moveToNext()) {
                try {
					// Each row gets a fresh instance of the probe's runtime class, so table models
					// need an accessible no-argument constructor; a row whose instance cannot be
					// built is logged and skipped.
					CloudPushBaseTable value = res.getClass().newInstance();
					value.setValues(cur);
					ret.add(value);
				} catch (InstantiationException e) {
					CPLog.e(TAG, "find error", e);
				} catch (IllegalAccessException e) {
					CPLog.e(TAG, "find error", e);
				}
            }
            
            cur.close();
        }
        return ret;
    }
    
    /**
     * 从程序信息表中查询出应用程序信息.
     * @param appkey 应用程序key
     * @return 应用程序信息
     */
    public AppInfoTable findAppInfo(String appkey) {
    	AppInfoTable ret = null;
        CPLog.d(TAG, "find appkey = " + appkey);
        
    	// A null appkey returns null; otherwise a model always comes back, and when no row matches
    	// or the database cannot be opened it is the empty default with id null and flg 1.
    	if (appkey != null) {
            SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
            ret = new AppInfoTable();
            
            if (db != null) {
                String whereClause = AppInfoTable.APP_KEY + " = ? ";
                String[] whereArgs = {appkey};
                Cursor cur = db.query(ret.getTableName(), null, whereClause, whereArgs, null, null, null);
                
                // Only the first matching row is read, even if several rows share the appkey.
                if (cur.moveToNext()) {
                	ret.setValues(cur);
                }
                cur.close();
            }
    	}
        
    	return ret;
    }

    /**
     * 取得从服务器url地址.
     * @return 得到表中的server_url的值
     */
    public String getServerUrl() {
        // Reads only the first row of serverUrl in the table's natural order; returns null when
        // the table is empty or cannot be opened.
        SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
        ServerUrlTable ret = new ServerUrlTable();

        if (db != null) {
            Cursor cur = db.query(ret.getTableName(), null, null, null, null, null, null);
            if (cur.moveToNext()) {
            	ret.setValues(cur);
            }
            cur.close();
        }
        return ret.getUrl();
    }

    /**
     * 更新应用程序表.
     * @param appkey 应用程序key
     * @param token token
     */
    public void updateAppInfoToken(String appkey, String token) {
    	CPLog.d(TAG, "updateAppInfo token");
    	// For a non-null appkey this is never null, so with no stored row the update matches
    	// nothing; otherwise the row's values from the lookup are written back with the new token.
    	AppInfoTable appInfo = findAppInfo(appkey);
    	
    	SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
    	
    	if (db != null && appInfo != null) {
    		appInfo.setToken(token);
            String whereClause = AppInfoTable.APP_KEY + " = ? ";
            String[] whereArgs = {appkey};
            db.update(appInfo.getTableName(), appInfo.getValues(), whereClause, whereArgs);
    	}
    }
    
    /**
     * 取得推送消息表.
     * @param appkey 应用程序ID
     * @param msgId 消息ID
     * @return MessageTable
     */
    public MessageTable findMessage(String appkey, long msgId) {
    	// The id set here only marks the probe; find uses the probe for its table name and class,
    	// so the id takes no part in the query.
    	MessageTable messageTable = new MessageTable();
    	messageTable.setId(msgId);
    	
        // Matches msg_id and appkey together; if several rows match, only the first returned is
        // used.
        String whereClause = MessageTable.MSG_ID + " = ? AND " +  MessageTable.APP_KEY + " = ? ";
        String[] whereArgs = {Long.toString(msgId), appkey};
        
        List<CloudPushBaseTable> ret = find(messageTable, whereClause, whereArgs);
        
        return (ret != null && ret.size() > 0) ? (MessageTable) ret.get(0) : null;
    }
    
    /**
     * 取得加密推送消息表.
     * @param appkey 应用程序ID
     * @param msgId 消息ID
     * @return MessageEncTable
     */
    public MessageEncTable findMessageEnc(String appkey, long msgId) {
    	MessageEncTable messageEncTable = new MessageEncTable();
    	messageEncTable.setId(msgId);
    	
        String whereClause = MessageEncTable.MSG_ID + " = ? AND " +  MessageEncTable.APP_KEY + " = ? ";
        String[] whereArgs = {Long.toString(msgId), appkey};
        
        List<CloudPushBaseTable> ret = find(messageEncTable, whereClause, whereArgs);
        
        return (ret != null && ret.size() > 0) ? (MessageEncTable) ret.get(0) : null;
    }
    
    /**
     * 取得失败次数未达到上限的加密推送消息.
     * @return List<MessageEncTable>
     */
    public List<MessageEncTable> findMessageEnc() {
    	MessageEncTable messageEncTable = new MessageEncTable();
        SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
        List<MessageEncTable> ret = new ArrayList<MessageEncTable>();
    	
        // 只取失败次数少于MAX_TIMES的消息.
        String whereClause = MessageEncTable.MSG_TIMES + " < ? ";
        // MAX_TIMES is 3, so rows with times 0, 1 or 2 come back and a row at 3 or more is left
        // out; the count is compared as a bound parameter.
        String[] whereArgs = {String.valueOf(MessageEncTable.MAX_TIMES)};
        
        if (db != null) {
            Cursor cur = db.query(messageEncTable.getTableName(), null, whereClause, whereArgs, null, null, null);
            
            while (cur.moveToNext()) {
            	MessageEncTable value = new MessageEncTable();
				value.setValues(cur);
				ret.add(value);
            }
            
            cur.close();
        }
        
        return ret;
    }
    
    /**
     * 更新消息表的消息接收状态表.
     * @param appkey 应用程序key
     * @param msgId 消息ID
     */
    public void updateMessageAck(String appkey, long msgId) {
    	// A missing message makes this a no-op; ack becomes USED_FLG (1) and ackTime the current
    	// millis, the two values deleteMessage later tests.
    	MessageTable messageTable = findMessage(appkey, msgId);
    	
    	SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
    	
    	if (db != null && messageTable != null) {
    		messageTable.setAck(MessageTable.USED_FLG);
    		messageTable.setAckTime(Calendar.getInstance().getTimeInMillis());
    		
            String whereClause = MessageTable.MSG_ID + " = ? AND " +  MessageTable.APP_KEY + " = ? ";
            String[] whereArgs = {Long.toString(msgId), appkey};
            // The whole model from getValues is written back, so the other values that were read,
            // such as receive_time, are rewritten unchanged.
            db.update(messageTable.getTableName(), messageTable.getValues(), whereClause, whereArgs);
    	}
    }
    
    /**
     * 删除Message表.
     */
    public void deleteMessage() {
    	
    	MessageTable messageDelTable = new MessageTable();
    	
    	// 消息删除为1天之前的消息.
    	CPLog.d(TAG, "delete data : 1 days before.");
    	
    	SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        if (db != null) {
            // Removes only acknowledged rows whose ack_time is more than one day old; e.g. run at
            // noon, a row acked at 11:00 the day before is deleted and one acked at 13:00 stays.
            String whereClause = MessageTable.MSG_ACK + " = 1";
            whereClause += " AND " + MessageTable.MSG_ACK_TIME + " < ? ";
        	Calendar deleDate = Calendar.getInstance();
        	deleDate.add(Calendar.DAY_OF_MONTH, -1);
        	String[] whereArgs = {Long.toString(deleDate.getTimeInMillis())};
        	db.delete(messageDelTable.getTableName(), whereClause, whereArgs);
        }
    }
    
    /**
     * 从Uniqueid表中取得唯一标识id.
     * @return udid String
     */
    public String getUniqueId() {
        // Like getServerUrl, reads the first row only and returns null when the table is empty or
        // the database cannot be opened.
        SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
        UniqueIdTable ret = new UniqueIdTable();

        if (db != null) {
            Cursor cur = db.query(ret.getTableName(), null, null, null, null, null, null);
            if (cur.moveToNext()) {
            	ret.setValues(cur);
            }
            cur.close();
        }
        return ret.getUdid();
    }
}
