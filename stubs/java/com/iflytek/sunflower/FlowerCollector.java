/*
 * Stand-in for the speech vendor's analytics SDK (com.iflytek.sunflower.FlowerCollector), which no registry
 * serves here. It keeps the calls that BLABaseActivity makes and sends nothing anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void setDebugMode(boolean debug) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void openPageMode(boolean open) {
	}

	public static void setCaptureUncaughtException(boolean capture) {
	}

	public static void setAutoLocation(boolean auto) {
	}

	public static void setAppid(String appid) {
	}

	public static void setCollectWfEnable(boolean enable) {
	}

	public static void setUserID(Context context, String userId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
