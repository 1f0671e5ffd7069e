/*
 * Sends one question's answer result to the server from a new background thread, with the device
 * MAC code, token and user ID. Handling of the reply is left to the shared callback, which
 * receives the handler inherited from the base module and the view.
 */
package com.iflytek.bla.module.listening.module;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

public class SubmitQuestionModule extends BaseModule {

	private	BaseView baseView;

	public SubmitQuestionModule(BaseView view) {
		super(view);
		this.baseView=view;
	}

	/*
	 * 提交错误题库
	 */
	public void submitErrorQuestion(final String useId,final String token,final String questionId,final String result) {
		// The request runs off the caller's thread and any exception is only printed, so the
		// caller never learns whether the submission failed.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					HttpParams params = new HttpParams();
					params.put("macCode", BLAMacUtils.getMacCode());
					params.put("token", token);
					params.put("userID", useId);
					params.put("questionID",questionId);
					params.put("result", result);

					HttpManager.post("/app/V1/APP/Question/submitResult.sec", params, new BLAHttpCallback(handler, baseView,true) {

								@Override
								public void onSuccess(String t) {

									super.onSuccess(t);

								}

						});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
