/*
 * Extracts a zip archive from either an asset or a downloaded file. Both sources go through one
 * private unZip, which writes each entry and reports progress to a ProgressListener. The asset
 * variant publishes progress and completion on RxBus; the file variant posts them to a ZipResView
 * through a Handler. Completion is signalled only after the loop finishes. An IOException reaches
 * the caller and no completion is sent.
 */
package com.iflytek.bla.utils;

import android.content.Context;
import android.os.Handler;

import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.module.pinyin.view.ZipResView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压资源包
 */
public class BLAZipFileUtils {

	private interface ProgressListener {
		void onProgress(int percent);
	}

	/**
	 * 解压 assets 中的资源包；进度以 RxBus 1000（百分比字符串）发出，完成时发 1001
	 */
	public static void unZip(Context context, String assetName, String outDir, boolean isReWrite) throws IOException {
		// openFd 只能打开未压缩的 asset，aapt 默认会压缩 .zip，所以总长取自流本身
		InputStream in = context.getAssets().open(assetName);
		// The total comes from available(). If that underreports the size, the percent is clamped
		// at 100.
		unZip(in, in.available(), outDir, isReWrite, new ProgressListener() {
			@Override
			public void onProgress(int percent) {
				RxBus.getInstance().send(BLAEvents.EVENT_UNZIP, String.valueOf(percent));
			}
		});
		RxBus.getInstance().send(BLAEvents.EVENT_UNZIP_SUCCESS, outDir);
	}

	/**
	 * 解压下载的资源包；进度和完成通过 ZipResView 回调（在 handler 的线程上）
	 */
	public static void unZip(String zipPath, String outDir, boolean isReWrite, Handler handler, final ZipResView zipResView) throws IOException {
		// With no handler given, callbacks are posted to the main thread.
		final Handler uiHandler = handler != null ? handler : new Handler(android.os.Looper.getMainLooper());
		File zip = new File(zipPath);
		// The total is the archive's on-disk size, matching the sum of compressed entry sizes that
		// progress adds up.
		unZip(new FileInputStream(zip), zip.length(), outDir, isReWrite, new ProgressListener() {
			@Override
			public void onProgress(final int percent) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						zipResView.onZipProgress(percent);
					}
				});
			}
		});
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				zipResView.ZipSuccess();
			}
		});
	}

	private static void unZip(InputStream in, long total, String outDir, boolean isReWrite, ProgressListener listener) throws IOException {
		ZipInputStream zis = new ZipInputStream(in);
		byte[] buffer = new byte[8192];
		long read = 0;
		int lastPercent = -1;
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(outDir, entry.getName());
				// Canonical paths resolve ".." segments and links. An entry such as "../x"
				// resolves outside outDir and is rejected before anything is written.
				String dirPath = new File(outDir).getCanonicalPath();
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
					throw new IOException("Zip entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// When an existing file is kept, the loop continues without adding to read, so
				// skipped entries do not advance the progress.
				if (file.exists() && !isReWrite) {
					continue;
				}
				// Parent folders are created here because an archive may list files without
				// separate directory entries.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = zis.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
				// An unknown compressed size (-1) adds nothing to the running count.
				read += entry.getCompressedSize() > 0 ? entry.getCompressedSize() : 0;
				// For example, a total of 2,000,000 with 500,000 read gives 25. A total of 0
				// reports 100.
				int percent = total > 0 ? (int) Math.min(100, read * 100 / total) : 100;
				// The listener fires only when the integer percent changes, so each value is sent
				// at most once per run.
				if (percent != lastPercent) {
					lastPercent = percent;
					listener.onProgress(percent);
				}
			}
		} finally {
			zis.close();
		}
	}
}
