/*
 * Negative status codes for token and parameter problems in network responses, numbered -10
 * through -16. They are held as Integer constants so response codes can be compared against them.
 */
package com.iflytek.bla.net;

/**
 * 网络请求错误码
 */
public class BLANetErrorCode {

    public static final Integer STATUS_TOKEN_CODE_METHOD = -10;
    public static final Integer STATUS_TOKEN_CODE_MISSING = -11;
    public static final Integer STATUS_TOKEN_CODE_EXPIRED = -12;//请求已过期
    public static final Integer STATUS_TOKEN_CODE_OTHER = -13;//已在其他地方登陆
    public static final Integer STATUS_TOKEN_CODE_NOVALID = -14;//token无效
    public static final Integer STATUS_PARAMETER_CODE_NOVALID = -15;//参数无效
    public static final Integer STATUS_PARAMETER_CODE_REPEAT_SUBMIT = -16;//重复提交
}
