/*
 * Logs Wi-Fi and connectivity broadcasts and shows a short toast when the device seems to have no
 * usable network. onReceive checks the intent action against three actions in turn: the Wi-Fi
 * switch state, the Wi-Fi link state and the general connectivity change. Only the connectivity
 * branch goes on to checkNetworkStatus. That method reads the state of the reported network and,
 * for a disconnect, asks ConnectivityManager whether another network is still active before
 * warning the user. The receiver keeps no state between broadcasts.
 */
package com.iflytek.bla.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.iflytek.bla.dcUtils.ToastUtils;

public class NetworkConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // wifi开关状态广播,监听wifi的打开与关闭,与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // When the extra is missing the default 0 is used, and a value that matches none of
            // the four constants below logs nothing.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                Log.d("netstatus", "wifi已关闭");
            } else if (state == WifiManager.WIFI_STATE_ENABLED) {
                Log.d("netstatus", "wifi已开启");
            } else if (state == WifiManager.WIFI_STATE_ENABLING) {
                Log.d("netstatus", "wifi开启中");
            } else if (state == WifiManager.WIFI_STATE_DISABLING) {
                Log.d("netstatus", "wifi关闭中");
            }
        }

        // 这个监听wifi的连接状态即是否连上了一个有效无线路由
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                Log.d("netstatus", "wifi parcelableExtra不为空");
                // The extra is cast to NetworkInfo, and every state other than CONNECTED, such as
                // CONNECTING or DISCONNECTED, falls to the not-connected log.
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Log.d("netstatus", "wifi 已连接网络");
                    boolean available = networkInfo.isAvailable();
                    if (available) {
                        Log.d("netstatus", "wifi 已连接网络，并且可用");
                    } else {
                        Log.d("netstatus", "wifi 已连接网络，但不可用");
                    }
                } else {
                    Log.d("netstatus", "wifi 未连接网络");
                }
            } else {
                Log.d("netstatus", "wifi parcelableExtra为空");
            }
        }

        // Network types other than Wi-Fi and mobile, and a null extra, log nothing here but still
        // reach checkNetworkStatus, where a null info produces the no-network toast.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 这个能够监听网络连接状态
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d("netstatus", "总网络 连接的是wifi网络");
            } else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d("netstatus", "总网络 连接的是移动网络");
            }
            checkNetworkStatus(context, info);
        }
    }

    /**
     * Toasts only when the network is connected but unavailable, when it is DISCONNECTED and no
     * other network is connected, or when info is null.
     */
    private void checkNetworkStatus(Context context, NetworkInfo info) {
        if (info != null) {
            Log.d("netstatus", "总网络 info非空");
            NetworkInfo.State state = info.getState();
            boolean isConnected = state == NetworkInfo.State.CONNECTED;
            if (isConnected) {
                Log.d("netstatus", "总网络 已连接网络");
                boolean available = info.isAvailable();
                if (available) {
                    Log.d("netstatus", "总网络 已连接网络，并且可用");
                } else {
                    Log.d("netstatus", "总网络 已连接网络，但不可用");
                    ToastUtils.showShort(context, "当前连接网络连接未成功，请确认网络");
                }
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                Log.d("netstatus", "总网络 未连接网络");
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager is treated the same as having no active network.
                NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
                if (active == null || !active.isConnected()) {
                    ToastUtils.showShort(context, "当前没有网络连接，请确保您已经打开网络");
                }
            }
        } else {
            Log.d("netstatus", "总网络 info为空");
            ToastUtils.showShort(context, "当前没有网络连接，请确保您已经打开网络");
        }
    }
}
