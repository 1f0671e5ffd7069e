package com.iflytek.bla.kjframe.http;

import java.nio.charset.Charset;

/**
 * KJHttp 请求的回调，各方法默认不做事；KJHttp 在主线程上调用它们。
 * 顺序：onPreStart，（下载时）onLoading，然后 onSuccess 或 onFailure。
 */
public abstract class HttpCallBack {

	/**
	 * 请求开始前
	 */
	public void onPreStart() {
	}

	/**
	 * 回复的文本（UTF-8）
	 */
	public void onSuccess(String t) {
	}

	/**
	 * 回复的原始内容；默认转成文本交给 onSuccess(String)。下载完成时 t 为 null（内容已写入文件）。
	 */
	public void onSuccess(byte[] t) {
		if (t != null) {
			onSuccess(new String(t, Charset.forName("UTF-8")));
		}
	}

	/**
	 * 下载进度
	 * @param count 总字节数（未知时为 -1）
	 * @param current 已下载字节数
	 */
	public void onLoading(long count, long current) {
	}

	/**
	 * @param errorNo HTTP 状态码，网络异常时为 -1
	 */
	public void onFailure(int errorNo, String strMsg) {
	}
}
