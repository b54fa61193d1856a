package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <pre>
 *     {TABLE messagesenc}                                      
 *          create table messagesenc (_ID     INTEGER primary key autoincrement, 
 *                    msg_id    Long not null,
 *                    appkey    TEXT,                          
 *                    receive_time   Long not null,    
 *                    content  TEXT,    
 *                    times    INTEGER);                
 *     {TABLE END}                                               
 * </pre>
 */
public class MessageEncTable extends CloudPushBaseTable {

    /** 消息ID. */
    public static final String MSG_ID = "msg_id";
    /** app key. */
    public static final String APP_KEY = "appkey";
    /** 收到推送时间. */
    public static final String MSG_RECV_TIME = "receive_time";
    /** 消息内容. */
    public static final String MSG_CONTENT = "content";
    /** 失败次数. */
    public static final String MSG_TIMES = "times";
    
    /** 失败次数上限. */
    public static final int MAX_TIMES = 3;
    
    private Long msgId;
    private String appKey;
    private Long receiveTime;
    private String content;
    /**
     * This counts failures. New rows start at 0, and findMessageEnc returns a row only while its
     * count is below MAX_TIMES.
     */
    private int times = 0;

    /**
     * 获得表名.
     * 
     * @return 表名称
     */
    public String getTableName() {
        return "messagesenc";
    }

    /**
     * 获得创建表语句.
     * 
     * @return 创建表语句
     */
    public String toCreateSql() {
        
        // A "Long" declared type gets NUMERIC affinity in SQLite, which still stores millisecond
        // values as integers.
        String sql = createTableHeader(true)
                   + MSG_ID + " Long NOT NULL, "
                   + APP_KEY + " TEXT, " 
                   + MSG_RECV_TIME + " Long NOT NULL, "
                   + MSG_CONTENT + " TEXT, "
                   + MSG_TIMES + " INTEGER "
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
        
        // msg_id and receive_time are NOT NULL, so an insert with either unset fails.
        if (msgId != null) {
            cv.put(MSG_ID, this.msgId);
        }

        if (appKey != null) {
            cv.put(APP_KEY, this.appKey);
        }

        if (receiveTime != null) {
            cv.put(MSG_RECV_TIME, this.receiveTime);
        }
        
        if (content != null) {
            cv.put(MSG_CONTENT, this.content);
        }

        // times is always written, so an insert stores 0 unless it was set.
        cv.put(MSG_TIMES, this.times);
        
        return cv;
    }

    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public void setValues(Cursor cur) {
        
        // The boxed fields are filled from primitive getters, so after loading msgId and
        // receiveTime are never null.
        this.id = cur.getLong(cur.getColumnIndex(ID));
        this.msgId = cur.getLong(cur.getColumnIndex(MSG_ID));
        this.appKey = cur.getString(cur.getColumnIndex(APP_KEY));
        this.receiveTime = cur.getLong(cur.getColumnIndex(MSG_RECV_TIME));
        this.content = cur.getString(cur.getColumnIndex(MSG_CONTENT));
        this.times = cur.getInt(cur.getColumnIndex(MSG_TIMES));
    }
    
    /**
     * @return [d]{@link #content}
     */
    public String getContent() {
        return content;
    }
    
    /**
     * @param content 要设置的 content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return [d]{@link #times}
     */
    public int getTime() {
        return times;
    }
    
    /**
     * @param times 要设置的 times.
     */
    public void setTime(int times) {
        this.times = times;
    }
    
    /**
     * @return [d]{@link #receiveTime}
     */
    public Long getReceiveTime() {
        return receiveTime;
    }
    
    /**
     * @param receiveTime 要设置的 receiveTime.
     */
    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * @return [d]{@link #msgId}
     */
    public Long getMsgId() {
        return msgId;
    }
    
    /**
     * @param msgId 要设置的 msgId.
     */
    public void setMsgId(Long msgId) {
        this.msgId = msgId;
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
}
