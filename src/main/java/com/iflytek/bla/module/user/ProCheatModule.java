/*
 * Sends an anti-cheating record for a module to the server and reports the outcome to
 * ProCheatView. getProCheat builds a plain HashMap of fields and sends it with sendHttpClientPost
 * on a worker thread. On ret 0 the raw response text goes to getProCheatSuccess; otherwise
 * getProCheatFailure is called. Both are posted to handler after loading is hidden.
 */
package com.iflytek.bla.module.user;

import android.util.Log;

import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.BLAMacUtils;

import java.util.HashMap;

/**
 * 防作弊模块
 */
public class ProCheatModule extends BaseModule {

	private ProCheatView proCheatView;
	private BaseView baseView;

	public ProCheatModule(ProCheatView proCheatView, BaseView baseView) {
		super(baseView);
		this.proCheatView = proCheatView;
		this.baseView = baseView;
	}

	/*
	 * 请求防作弊接口，父模块类型取moduleType的前两位
	 */
	public void getProCheat(final String token, final String userID, final String moduleType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				    HashMap<String,String> params = new HashMap<String, String>();
					params.put("token", token == null ? "" : token);
					params.put("userID", userID);
					params.put("macCode", BLAMacUtils.getMacCode());
					// moduleType needs at least two characters: "0312" gives parentModuleType
					// "03". A shorter or null value throws before the request is sent, and the
					// outer catch only prints the exception.
					params.put("parentModuleType", moduleType.substring(0, 2));
					params.put("moduleType", moduleType);
					// createTime is the moment this request is built, taken from
					// BLADateUtil.getNowTime.
					params.put("createTime", BLADateUtil.getNowTime());
					HttpManager.sendHttpClientPost("/app/V1/APP/antiCheating/proCheating.sec",params, new BLAHttpCallback(handler, baseView, true) {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							if (!isIntercept()) {
								try {
									if (getRet() == 0) {
										// The success callback receives the unparsed response
										// string t unchanged.
										if (t != null) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													baseView.hideLoading();
													proCheatView.getProCheatSuccess(t);
												}
											});
										} else {
											handler.post(new Runnable() {
												@Override
												public void run() {
													baseView.hideLoading();
													proCheatView.getProCheatFailure();
												}
											});
											Log.e("GGAATT", "(DATAERR,\"网络处理异常\")");
										}
									} else {
										handler.post(new Runnable() {
											@Override
											public void run() {
												baseView.hideLoading();
												proCheatView.getProCheatFailure();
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
											proCheatView.getProCheatFailure();
										}
									});
									Log.e("GGAATT", "网络处理异常");
								}
							}

						}

						// This override only delegates to the superclass and makes no view call of
						// its own.
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


}
