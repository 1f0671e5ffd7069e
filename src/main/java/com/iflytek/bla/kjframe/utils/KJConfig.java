/*
 * Holds framework constants: a version number, a preference key, a preferences file name and two
 * broadcast action strings, each built by prefixing this class's fully qualified name.
 */
package com.iflytek.bla.kjframe.utils;

public final class KJConfig {

    public final static double VERSION = 2.6;

    public final static String ONLY_WIFI = "only_wifi";

    public final static String SETTING_FILE = "kjframe_preference";

    // 广播通知本项目的BaseActivity错误的广播
    public final static String RECEIVER_ERROR = KJConfig.class.getName()
            + "org.kymjs.android.frame.error";

    // 广播通知：无可用的网络警告
    public final static String RECEIVER_NOT_NET_WARN = KJConfig.class.getName()
            + "org.kymjs.android.frame.notnet";
}
