/*
 * Uploads an amount of learning time for model 40000 from a new background thread and logs the
 * server's reply; failures are only printed.
 */
package com.iflytek.bla.module.listening.module;

import android.util.Log;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class SubmitStudyTimeModule extends BaseModule{
	private BaseView baseView;
	public SubmitStudyTimeModule(BaseView mView) {
		super(mView);
		this.baseView=mView;
	}
	public void submitStudyTime(final String token,final String userID,final String orgId,final int times) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpParams params =new HttpParams();
					// A null token becomes an empty string, and a null or empty orgId becomes "0",
					// so both fields are always sent with a value.
					params.put("token", token == null ? "" : token);
					params.put("userID", userID);
					params.put("macCode",BLAMacUtils.getMacCode());
					params.put("modelID","40000");
					params.put("orgID", (orgId==null||orgId.equals(""))?"0":orgId);
					params.put("learnTime", times);
					HttpManager.post("/app/V1/APP/LearnTime/Put.sec", params, new BLAHttpCallback(handler, baseView,true){
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							// The log text joins "40000" and times with no separator, so times of
							// 15 prints "4000015".
							Log.e("devtag", "40000"+times+"上传学习时间:" + t);
						}
						
					});
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}).start();		
	}
	
}
