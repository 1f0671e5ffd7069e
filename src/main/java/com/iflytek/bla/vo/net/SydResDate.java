package com.iflytek.bla.vo.net;

import java.io.Serializable;

/**
 * data of SYDRes/Get.sec: the newest resource version and the URL of its study.zip.
 */
public class SydResDate implements Serializable {

    private String resourceVersion;
    private String resourcePath;

    public String getResourceVersion() {
        return resourceVersion;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}
