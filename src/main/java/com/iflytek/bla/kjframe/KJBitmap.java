/*
 * Loads an image from a URL into an ImageView. display checks the URL, load downloads and decodes
 * it on a shared thread pool, and the resulting bitmap or failure is posted to the main thread
 * through one Handler. Only failures reach the callback; a successful load just sets the bitmap.
 */
package com.iflytek.bla.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.iflytek.bla.kjframe.bitmap.BitmapCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程下载并解码，成功后在主线程设置到 ImageView，失败时回调 onFailure。
 * 加载期间 ImageView 保持原有图片。
 */
public class KJBitmap {

	/**
	 * One cached pool is shared by every KJBitmap, so each display call runs on an idle or new
	 * thread.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final int TIMEOUT = 20000;

	/**
	 * Views and callbacks are touched only on the main thread, so every result is posted here.
	 */
	private final Handler delivery = new Handler(Looper.getMainLooper());

	public void display(final ImageView imageView, final String url, final BitmapCallBack callBack) {
		// A null, empty or whitespace-only URL fails at once without starting a thread.
		if (url == null || url.trim().length() == 0) {
			fail(callBack, new IllegalArgumentException("empty image url"));
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = load(url);
					delivery.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					fail(callBack, e);
				}
			}
		});
	}

	private void fail(final BitmapCallBack callBack, final Exception e) {
		if (callBack == null) {
			return;
		}
		delivery.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e);
			}
		});
	}

	private static Bitmap load(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			// Only status 200 counts as success; any other code, including other 2xx codes,
			// becomes an IOException reported through onFailure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] bytes = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// decodeByteArray returns null for data it cannot decode, and that is turned into a
			// failure too.
			if (bitmap == null) {
				throw new IOException("not an image");
			}
			return bitmap;
		} finally {
			connection.disconnect();
		}
	}
}
