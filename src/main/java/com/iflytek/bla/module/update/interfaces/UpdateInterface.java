package com.iflytek.bla.module.update.interfaces;

/**
 * 版本更新
 */
public interface UpdateInterface {
	/**
	 * 检查更新
	 * @param userId 用户id
	 * @param token 用户token
	 * @param ischeckShowdig 是否显示检查时的对话框
	 */
	void check(String userId, String token, boolean ischeckShowdig);
		
	/**
	 * The implementation saves to filepath and passes filepath to downloadApkSuccess.
	 */
	void download(String appPath, String filepath);
}
