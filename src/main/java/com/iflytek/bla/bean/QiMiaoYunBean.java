package com.iflytek.bla.bean;

/**
 * Speech-evaluation settings from the login response (app id and server address), stored as JSON.
 */
public class QiMiaoYunBean {

    private String appId;
    private String serverAddress;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }
}
