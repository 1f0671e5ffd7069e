/*
 * Network checks based on the active NetworkInfo. The Context overloads query ConnectivityManager
 * directly. The boolean overloads use the application context and, when asked, show a toast
 * through BLAToastUtil if the check fails.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.bla.BLAApplication;

public class BLANetUtil {

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null result means no network is active, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A connected mobile or other non-Wi-Fi network returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * @param showToast 没有网络时是否提示
	 */
	public static boolean hasNet(boolean showToast) {
		boolean flag = isConnected(BLAApplication.getApplication());
		if (!flag && showToast) {
			BLAToastUtil.showToast("网络未连接，请检查网络状态");
		}
		return flag;
	}

	/**
	 * @param showToast 不是wifi时是否提示
	 */
	public static boolean isWifi(boolean showToast) {
		boolean flag = isWifi(BLAApplication.getApplication());
		if (!flag && showToast) {
			BLAToastUtil.showToast("当前网络为非wifi网络");
		}
		return flag;
	}
}
