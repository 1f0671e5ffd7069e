package com.iflytek.bla.constant;

public class HttpUrl {
/**
 * Streaming uses the rtmp scheme; evaluation uses plain http.
 */
public static final String ServerUrl = "rtmp://172.31.17.36:1938/mtl10/";
    public static final String URL_Evaluate = "http://172.31.17.36:8081/Evaluate.ashx";
}
