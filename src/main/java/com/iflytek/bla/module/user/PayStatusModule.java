/*
 * Fetches the user's payment status from the server on a worker thread and reports it to
 * UserPayStatusView. The response body is parsed with Gson straight into PayStatusBean. Each
 * outcome is posted to handler, where loading is hidden before getPayStatusSuccess or
 * getPayStatusFail is called.
 */
package com.iflytek.bla.module.user;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.user.view.UserPayStatusView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;

/**
 * 支付状态模块
 */
public class PayStatusModule extends BaseModule {

	private UserPayStatusView userPayStatusView;
	private BaseView baseView;

	public PayStatusModule(UserPayStatusView userPayStatusView, BaseView baseView) {
		super(baseView);
		this.userPayStatusView = userPayStatusView;
		this.baseView = baseView;
	}

	/**
	 * @Description: 获取用户支付状态
	 * @param token
	 * @param userID
	 */
	public void getPayStatus(String token, String userID) {
		// getMacCode and the POST run on this new thread rather than on the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpParams params = new HttpParams();
					// A null token is sent as an empty string, but userID is passed through as
					// given.
					params.put("token", token == null ? "" : token);
					params.put("userID", userID);
					params.put("macCode", BLAMacUtils.getMacCode());
					HttpManager.post("/app/V1/APP/User/Get/Status.sec", params, new BLAHttpCallback(handler, baseView, true) {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							if (!isIntercept()) {
								try {
									// Every non-success path ends the same way, with loading
									// hidden and getPayStatusFail called on the handler thread: a
									// nonzero ret, a null parse result, or an exception.
									if (getRet() == 0) {
										Gson gson = new Gson();
										// The whole response string is mapped onto PayStatusBean,
										// not unwrapped from a DataObject as in UpdateModule and
										// UserInfoModule.
										final PayStatusBean person = gson.fromJson(t, PayStatusBean.class);
										if (person != null) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													baseView.hideLoading();
													userPayStatusView.getPayStatusSuccess(person);
												}
											});
										} else {
											handler.post(new Runnable() {
												@Override
												public void run() {
													baseView.hideLoading();
													userPayStatusView.getPayStatusFail();
												}
											});
											Log.e("GGAATT", "(DATAERR,\"网络处理异常\")");
										}
									} else {
										handler.post(new Runnable() {
											@Override
											public void run() {
												baseView.hideLoading();
												userPayStatusView.getPayStatusFail();
											}
										});
										Log.e("GGAATT", "getErr()");
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.post(new Runnable() {
										@Override
										public void run() {
											baseView.hideLoading();
											userPayStatusView.getPayStatusFail();
										}
									});
									Log.e("GGAATT", "网络处理异常");
								}
							}

						}
					});
				} catch (Exception e) {
					// Failures in building params or starting the POST are only printed, and the
					// view gets no callback for them.
					e.printStackTrace();
				}
			}
		}).start();
	}

}
