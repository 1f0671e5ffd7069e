/*
 * File helpers around the app's external files directory. getAppSavePath returns that directory
 * with a trailing slash, or null when it is unavailable. newFolders creates subfolders under it,
 * delAllFile empties a directory recursively, and WriteTxtFile appends text lines.
 */
package com.iflytek.bla.utils;

import com.iflytek.bla.BLAApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具：应用存储路径、建目录、删文件、写文本
 */
public class BLAFileUtils {

	/**
	 * 应用存储路径（以"/"结尾）；没有外部存储时为null
	 */
	public static String getAppSavePath() {
		File dir = BLAApplication.getApplication().getExternalFilesDir(null);
		if (dir == null) {
			return null;
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 在存储路径下建目录
	 */
	public static void newFolders(String[] folders) {
		String root = getAppSavePath();
		if (root == null) {
			return;
		}
		for (String folder : folders) {
			// mkdirs also creates missing parents and leaves existing folders as they are.
			new File(root, folder).mkdirs();
		}
	}

	public static void delFile(String path) {
		new File(path).delete();
	}

	/**
	 * 删除目录下的全部文件和子目录，目录本身保留
	 */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children are removed first because File.delete fails on a directory that is not
				// empty.
				delAllFile(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/**
	 * 追加一行文本
	 */
	public static void WriteTxtFile(String text, String path) {
		try {
			// The true flag opens the file in append mode and creates it if absent. The writer
			// uses the platform default charset.
			FileWriter writer = new FileWriter(path, true);
			writer.write(text + "\r\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
