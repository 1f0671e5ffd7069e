package com.iflytek.bla.kjframe.bitmap;

/**
 * KJBitmap 的加载回调，在主线程上送达
 */
public abstract class BitmapCallBack {

	/**
	 * 图片无法加载（地址为空、下载或解码失败）
	 */
	public void onFailure(Exception e) {
	}
}
