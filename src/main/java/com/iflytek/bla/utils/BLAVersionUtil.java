/*
 * Package helpers: reads this app's versionCode and hands an APK file to the system installer
 * through an ACTION_VIEW intent.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class BLAVersionUtil {

	public static int getAPKVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// 0 means the lookup of this package failed.
			return 0;
		}
	}

	/**
	 * 交给系统安装器安装
	 */
	public static void installApk(String filepath, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
		// This flag is required when context is not an Activity, because the activity is started
		// outside an existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
