package com.iflytek.bla.vo.net;

import java.io.Serializable;

/**
 * Newest app version: data of Version/getNewAppVersion.sec, and versionInfo of the login reply.
 * isCompulsive 0 means the update may be declined.
 */
public class UpdateDate implements Serializable {

    private int appVersion;
    private int isCompulsive;
    private String appPath;
    private String versionContent;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getIsCompulsive() {
        return isCompulsive;
    }

    public void setIsCompulsive(int isCompulsive) {
        this.isCompulsive = isCompulsive;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }
}
