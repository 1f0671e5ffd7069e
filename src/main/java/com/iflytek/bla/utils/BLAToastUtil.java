/*
 * Posts each toast to a main-looper Handler so it can be called from any thread. The toast uses
 * the application context, so no Activity is retained.
 */
package com.iflytek.bla.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.bla.BLAApplication;

/**
 * 任意线程可调用，在主线程显示
 */
public class BLAToastUtil {

	public static void showToast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BLAApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
