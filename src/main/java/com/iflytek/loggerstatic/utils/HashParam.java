package com.iflytek.loggerstatic.utils;

import java.util.LinkedHashMap;

/**
 * 请求参数表；CollectorConfig.HP_LINK_PARAM 中的项随每次日志上传一并发送。
 */
public class HashParam extends LinkedHashMap<String, String> {
}
