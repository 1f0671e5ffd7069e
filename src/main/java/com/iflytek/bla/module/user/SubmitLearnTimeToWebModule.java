/*
 * Uploads how long the user spent in a learning module. submitLearnTime builds the request on a
 * new thread, takes a token from the in-memory user or from the stored one, and posts to the
 * learn-time endpoint. Nothing is reported back to a view.
 */
package com.iflytek.bla.module.user;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.Constant;
import com.iflytek.bla.vo.db.BlpAppUser;

/**
 * 学习时间上传模块
 */
public class SubmitLearnTimeToWebModule extends BaseModule {
	private BaseView baseView;

	public SubmitLearnTimeToWebModule(BaseView baseView) {
		super(baseView);
		this.baseView = baseView;
	}
	
	public void submitLearnTime(final String userId, final String mobile,final String moduleId , final String  learnTime) {
		// Logged on the caller's thread before the worker starts, so it appears even when no
		// request is later sent.
		Log.e("WEB_LEARNTIME接口：", "学习模块: "+moduleId+"==学习时间: "+learnTime);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpParams params = new HttpParams();
				// The same userId goes into both uid and userID.
				params.put("uid", userId);
				params.put("userID", userId);
				params.put("mobile", mobile);
				params.put("taskType", moduleId);
				params.put("learnTime", learnTime);
				// The token comes from getUser_2 when that is non-null, and otherwise from the
				// user JSON saved under "userBean".
				BlpAppUser defaultUser = BLAApplication.getUser_2();
				NSharedPreferences preferences = NSharedPreferences.getInstance(BLAApplication.getApplication());
				String lastUserJson = preferences.get("userBean", null);
				// Gson returns null for a null string, so with no stored JSON lastUser is null as
				// well.
				BlpAppUser lastUser = new Gson().fromJson(lastUserJson, BlpAppUser.class);
				// If neither user is available, no request is sent at all and the thread simply
				// ends.
				if(defaultUser!=null||lastUser!=null) {
					if(defaultUser!=null) {
						params.put("token",defaultUser.getToken());
					}else{
						params.put("token",lastUser.getToken());
					}
					params.put("macCode", BLAMacUtils.getMacCode());
					// This uses a full URL built from Constant.baseUrl(), where other modules pass a
					// path. The callback only logs, so failures are neither retried nor reported.
					HttpManager.postLearnTime(Constant.baseUrl() + "LearnTime/Put.sec", params, new HttpCallBack() {

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.e("WEB_LEARNTIME接口：", "学习模块: "+moduleId+"==学习时间: "+String.valueOf(learnTime)+"成功的回调t: "+t);
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Log.e("WEB_LEARNTIME接口：",""+errorNo+"======"+strMsg);
							super.onFailure(errorNo, strMsg);
						}


					});
				}
			}
		}).start();
	}
}
