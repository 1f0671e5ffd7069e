/*
 * Holds evaluation service addresses and lets the app's default preferences override their host
 * and port at run time.
 */
package com.iflytek.bla.constant;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.iflytek.bla.BLAApplication;

import java.net.URI;

public class HttpUrl {
public static final String ServerUrl = "rtmp://172.31.17.36:1938/mtl10/";
    public static final String URL_Evaluate = "http://172.31.17.36:8081/Evaluate.ashx";

    /**
     * 评测服务地址的设置：url（代码中写的评测地址）的主机换成默认 SharedPreferences 的 eval_ip，
     * 端口换成 eval_port（http）或 eval_rtmp_port（rtmp，没有时保留原端口）；没有设置 eval_ip 时原样返回。
     */
    public static String fromSetting(String url) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BLAApplication.getApplication());
        String ip = preferences.getString("eval_ip", null);
        if (ip == null) {
            return url;
        }
        URI uri = URI.create(url);
        String port = preferences.getString("rtmp".equals(uri.getScheme()) ? "eval_rtmp_port" : "eval_port",
                String.valueOf(uri.getPort()));
        return uri.getScheme() + "://" + ip + ":" + port + uri.getRawPath();
    }
}
