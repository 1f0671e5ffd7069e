/*
 * Downloads one URL into a caller-named file under a "pdfs1" directory on external storage and
 * reports the result through DownloadCompleteCallBack. run() opens a GET connection, buffers the
 * whole body in memory, then writes it out in one go. Success passes the absolute path with
 * REQUEST_OK; a non-200 status or any exception passes an empty path with REQUEST_FAIL.
 */
package com.iflytek.bla.kjframe.utils;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
	private static String tag = DownloadTask.class.getSimpleName();
	private String url;
	private Handler handler;
	private String subject;
	private String type;
	private String fileName;
	private DownloadCompleteCallBack callback;
	
	public interface ResponseCode{
		int DOWNLOAD_VOICE_SUCCESS = 100;
		int DOWNLOAD_IMAGE_SUCCESS = 101;
		int DOWNLOAD_VIDEO_SUCCESS = 102;
		
		int DOWNLOAD_VOICE_FAIL 	= 103;
		int DOWNLOAD_IMAGE_FAIL 	= 104;
		int DOWNLOAD_VIDEO_FAIL 	= 105;
	}
	
	/**
	 * run() reports only through callback, which this constructor does not set, so call
	 * setCallback before running a task built this way.
	 */
	public DownloadTask(String url, Handler handler,String subject,String fileName) {
		this.url = url;
		this.handler = handler; 
		this.subject = subject;
		this.fileName = fileName;
	}

	public DownloadTask(String url, DownloadCompleteCallBack downloadCompleteCallBack,String fileName) {
		this.url = url;
		this.callback = downloadCompleteCallBack;
		String hashCode = url.hashCode() + "";
		String[] split = url.split("/");
		this.fileName = fileName;
	}

	@Override
	public void run() {
		String strPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/pdfs1/" ;
		File file = new File(strPath);
		if(!file.exists()){
			file.mkdirs();
		}
		file.getAbsolutePath();
		
		URL url = null;
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			// create URL and open connection .
			url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only connecting is bounded, to 5 seconds; with no read timeout set, a stalled body
			// read blocks this thread.
			conn.setConnectTimeout(5 * 1000);
			int stauts = conn.getResponseCode();
			System.out.println("stauts   "+stauts);
			// Any other status, such as 204 or 404, counts as failure; returning inside try still
			// lets finally disconnect.
			if (stauts != 200) {
				callback.onAudioFileDownloadComplete("", DownloadCompleteCallBack.REQUEST_FAIL);
				return;
			}
			
			inputStream = conn.getInputStream();
			baos = new ByteArrayOutputStream();
			int length = 0;
			byte[] buffer = new byte[1024];
			// Each read takes at most 1024 bytes until -1 marks the end, so a 2500-byte body needs
			// at least three reads.
			while ((length = inputStream.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			
			File  dirFile = new File(file.getAbsolutePath(), fileName);
			if(!dirFile.exists()){
				dirFile.createNewFile();
			}
			Log.e("pdfUrl", "write:"+dirFile.getAbsolutePath());
			// FileOutputStream truncates an existing file, so reusing a fileName replaces the
			// earlier download.
			fos = new FileOutputStream(dirFile);
			fos.write(baos.toByteArray());

			dirFile.getAbsolutePath();
			callback.onAudioFileDownloadComplete(dirFile.getAbsolutePath(), DownloadCompleteCallBack.REQUEST_OK);
		} catch (Exception e) {
			callback.onAudioFileDownloadComplete("", DownloadCompleteCallBack.REQUEST_FAIL);
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if(baos != null){
					baos.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				Log.e(tag, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public DownloadCompleteCallBack getCallback() {
		return callback;
	}

	public void setCallback(DownloadCompleteCallBack callback) {
		this.callback = callback;
	}

    /**
     * type carries REQUEST_OK (200) with an absolute path or REQUEST_FAIL (300) with an empty
     * path, not the HTTP status.
     */
    public interface DownloadCompleteCallBack {
        int REQUEST_OK = 200;

        int REQUEST_FAIL = 300;
        void onAudioFileDownloadComplete(String path, int type);
    }
	
	public static String getFilePath() {
        String filepath;
 
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
 
        if (sdCardExist) {
            filepath = Environment.getExternalStorageDirectory().getPath();
        } else {
            filepath = Environment.getDataDirectory().getPath();
        }
        return filepath;
    }
}
