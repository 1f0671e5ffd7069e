package com.iflytek.bla.module.update.view;

import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;

/** 
* @ClassName: UpdateView
* @Description: 更新view
*/
public interface UpdateView {
	/**
	 * 检查更新成功
	 * @param updateDate
	 */
	void checkSuccess(UpdateDate updateDate);
	/**
	 * 请求数据失败或异常
	 * @param error
	 */
	void error(BLAError error);
	/**
	 * 下载apk进度
	 * @param kJHttp
	 * @param progress
	 */
	void onUpdateProgress(KJHttp kJHttp, int progress);
	/**
	 * 下载apk成功
	 * @param apkpath
	 */
	void downloadApkSuccess(String apkpath);
}
