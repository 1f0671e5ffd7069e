/*
 * Static settings shared by the log collector. It holds time limits in milliseconds, request path
 * templates, command and version strings, carrier and network codes, and the folders and files on
 * external storage. The path fields are built once, when the class is first loaded, from the
 * external storage directory. Most fields are not final and can be reassigned at runtime.
 */
package com.iflytek.loggerstatic.utils;

import android.os.Environment;

import java.io.File;

public class CollectorConfig {
    public static String LOG_PKG_NAME;
    
    /* ======== 和日志搜集相关的参数 ======== */
    /* 默认单个灰度文件日志条数不超过1000 */
    public static final int MAX_FILE_LENGTH = 1000;
    /**
     * 15 minutes, that is 900,000 ms.
     */
    public static final long FAILURE_SLEEP_TIME_ = 15 * 60 * 1000;
    public static final long SESSIONID_TIME = 45 * 60 * 1000;
   
    public static String UPLOAD_PREPARE_URL = "/api?format=json&version=2.0&appkey=YOUR_APP_KEY&method=pan.batchupload.prepare";
    public static String UPLOAD_AFTER_URL = "/api?format=json&version=2.0&appkey=YOUR_APP_KEY&method=pan.file.upload.complete";
    public static String TOKEN_GET_URL = "/api?format=json&version=2.0&appkey=YOUR_APP_KEY&method=pan.chunk.token.get";
    public static String ATTACHMENT_TIME_URL = "/attach/config";
    public static String CALL_BACK_URL = "/attach/callback?";
    public static String PARAMA_CMD = "statsdklog";
    public static String PARAMA_LOGVER = "1.0.1";
    public static String PROTOCOL_VERSION = "2.0";
    public static String SDK_VERSION = "1.3.2";
    /**
     * Compared with the number stored in the .code file at SDK_CODE_PATH by
     * LogCacheUtils.isStartNewService and compareSdkCode.
     */
    public static int SDK_CODE = 11;
    /**
     * 10 minutes (600,000 ms) and 200 KB (204,800 bytes). LogCacheUtils.isNeedOverWrite uses these
     * two limits together.
     */
    public static long SEND_LOG_DUR = 10*60*1000;
    public static long SEND_LOG_SIZE = 200*1024;

    public static HashParam HP_LINK_PARAM = new HashParam();

    public static String CANCEL_TAG = "cancel_tag";
    public static String MOBILE_LT = "10";
    public static String MOBILE_YD = "11";
    public static String MOBILE_DX = "12";
    public static String MOBILE_OTHER = "13";
    public static String MOBILE_EMPTY = "";

    public static String NETWORK_2G = "10";
    public static String NETWORK_3G = "11";
    public static String NETWORK_4G = "12";
    public static String NETWORK_WIFI = "13";
    public static String NETWORK_OTHER = "15";

    public static String SESSIONID_PATH = Environment.getExternalStorageDirectory().getPath()+File.separator+"IFlyLogger"+File.separator+"sessionId.txt";
    public static String SESSIONID_ROOT = Environment.getExternalStorageDirectory().getPath()+ File.separator+"IFlyLogger";
    /**
     * Ends with a separator, so callers append file names straight onto it.
     */
    public static String LOG_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()+ File.separator+"iflytek_log_new2"+File.separator;

    public static String SDK_CODE_PATH = Environment.getExternalStorageDirectory().getPath()+File.separator+"IFlyLogger"+File.separator+".code";
    public static String SEND_TIME_LOG = "send_time_log";
}
