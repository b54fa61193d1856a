package com.neusoft.saca.cloudpush.sdk.config;

/**
 * SDK配置.
 *
 */
public class ServiceConfig {

    // 服务器地址
    private String host;
    
    private String server_url = "https://203.0.113.201:8083/CloudPushANC/";
    
    // 是否使用socket长连接
    private boolean socket = false;
    
    // 消息备份在sdcard设置
    private String sdcardDb = "1";
    
    // 是否启动wifi智能提醒
    private String wifiStatus = "1";
    
    // debug开关
    private String debug = "1";

    
    

    /**
     * getter method.
     * @return server_url
     */
    public String getServerUrl() {
        return this.server_url;
    }
     
    /**
     * setter method.
     * @param server_url
     */
    public void setServerUrl(String server_url) {
        this.server_url = server_url;
    }

    /**
     * getter method.
     * @return debug
     */
    public String getDebug() {
        return this.debug;
    }
    
    /**
     * setter method.
     * @param debug
     */
    public void setDebug(String debug) {
        this.debug = debug;
    }
    
    /**
     * 是否debug.
     * @return boolean
     */
    public boolean isDebug() {
        // Only the exact string "1" turns debug on. Null, "0" or any other value means off.
        return "1".equals(this.debug);
    }
    
    
    /**
     * 是否socket.
     * @return boolean
     */
    public boolean isSocket() {
        return socket;
    }

    /**
     * getter method.
     * @return sdcardDb
     */
    public String getSdcardDB() {
        return this.sdcardDb;
    }
     
    /**
     * setter method.
     * @param sdcardDb
     */
    public void setSdcardDB(String sdcardDb) {
        this.sdcardDb = sdcardDb;
    }
    
    /**
     * 判断sdcardDb值.
     * @return boolean disabled=0, enabled=1
     */
    public boolean isSdcardDb() {
        // This is the reverse of the isDebug rule: anything except exactly "0", including null,
        // counts as enabled.
        return !"0".equals(this.sdcardDb);
    }
    
    /**
     * setter method.
     * @param wifiStatus
     */
    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
    
    /**
     * 判断WifiStatus值.
     * @return boolean disabled=0, enabled=1
     */
    public boolean isWifiStatus() {
        // Same rule as isSdcardDb: only "0" disables it, and a null value still reads as enabled.
        return !"0".equals(this.wifiStatus);
    }
}
