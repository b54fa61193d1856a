package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * <pre>
 *     {TABLE messages}                                      
 *          create table messages (_ID     INTEGER primary key autoincrement, 
 *                    msg_id    Long not null,
 *                    appkey    TEXT,                          
 *                    receive_time   Long not null,    
 *                    ack    INTEGER,    
 *                    ack_time    Long);                
 *     {TABLE END}                                               
 * </pre>
 */
public class MessageTable extends CloudPushBaseTable {

    /** 消息ID. */
    public static final String MSG_ID = "msg_id";
    /** app key. */
    public static final String APP_KEY = "appkey";
    /** 收到推送时间. */
    public static final String MSG_RECV_TIME = "receive_time";
    /** 作答时间. */
    public static final String MSG_ACK_TIME = "ack_time";
    /** 作答状态. */
    public static final String MSG_ACK = "ack";
    /** 消息内容. */
    public static final String MSG_CONTENT = "content";
    
    private Long msgId;
    private String appKey;
    private Long receiveTime;
    private Long ackTime;
    /**
     * There is no content column in the messages schema. getValues never writes this field and
     * setValues never reads it, so it lives only in memory.
     */
    private String content;
    /**
     * 0 means not acknowledged. updateMessageAck sets 1, and deleteMessage removes only rows whose
     * value is 1.
     */
    private int ack = 0;

    /**
     * 获得表名.
     * 
     * @return 表名称
     */
    public String getTableName() {
        return "messages";
    }

    /**
     * 获得创建表语句.
     * 
     * @return 创建表语句
     */
    public String toCreateSql() {
        
        // Unlike messagesenc, this schema has no content column, even though MSG_CONTENT is
        // defined.
        String sql = createTableHeader(true)
                   + MSG_ID + " Long NOT NULL, "
                   + APP_KEY + " TEXT, " 
                   + MSG_RECV_TIME + " Long NOT NULL, "
                   + MSG_ACK + " INTEGER, "
                   + MSG_ACK_TIME + " Long "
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
        
        if (msgId != null) {
            cv.put(MSG_ID, this.msgId);
        }

        if (appKey != null) {
            cv.put(APP_KEY, this.appKey);
        }

        if (receiveTime != null) {
            cv.put(MSG_RECV_TIME, this.receiveTime);
        }
        
        // A null ackTime is omitted, so inserting an unacknowledged message leaves ack_time NULL.
        if (ackTime != null) {
            cv.put(MSG_ACK_TIME, this.ackTime);
        }

        cv.put(MSG_ACK, this.ack);
        
        return cv;
    }

    /**
     * 把从数据库中得到数据赋值到model里面.
     * @param cur 从数据库里面取出来的数据.
     */
    public void setValues(Cursor cur) {
        
        this.id = cur.getLong(cur.getColumnIndex(ID));
        this.msgId = cur.getLong(cur.getColumnIndex(MSG_ID));
        this.appKey = cur.getString(cur.getColumnIndex(APP_KEY));
        this.receiveTime = cur.getLong(cur.getColumnIndex(MSG_RECV_TIME));
        // This loads through a primitive getter, so ackTime is non-null even for rows never
        // acknowledged. Test ack, not ackTime, to tell them apart.
        this.ackTime = cur.getLong(cur.getColumnIndex(MSG_ACK_TIME));
        this.ack = cur.getInt(cur.getColumnIndex(MSG_ACK));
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
     * @return [d]{@link #ack}
     */
    public int getAck() {
        return ack;
    }
    
    /**
     * @param ack 要设置的 ack.
     */
    public void setAck(int ack) {
        this.ack = ack;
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
     * @return [d]{@link #ackTime}
     */
    public Long getAckTime() {
        return ackTime;
    }
    
    /**
     * @param ackTime 要设置的 ackTime.
     */
    public void setAckTime(Long ackTime) {
        this.ackTime = ackTime;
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
