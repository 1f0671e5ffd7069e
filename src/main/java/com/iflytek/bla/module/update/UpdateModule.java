/*
 * Checks for a newer app version and downloads the package file, reporting both to UpdateView.
 * check runs a POST on a worker thread and hands the parsed UpdateDate to checkSuccess through the
 * handler. download streams a file through the shared KJHttp and forwards percent progress and, at
 * the end, the file path. The isCancle flag is shared between download and the progress callbacks:
 * download clears it, and while it is set progress updates are dropped. Errors in either path go
 * to showError from BaseModule.
 */
package com.iflytek.bla.module.update;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.bla.kjframe.KJHttp;
import com.iflytek.bla.kjframe.http.HttpCallBack;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.update.interfaces.UpdateInterface;
import com.iflytek.bla.module.update.view.UpdateView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;
import com.iflytek.bla.vo.net.base.DataObject;

/**
 * 版本更新模块
 * 
 */
public class UpdateModule extends BaseModule implements UpdateInterface {

	private UpdateView updateView;
	/**
	 * new Handler() binds to the Looper of the thread that builds the module, so posted view
	 * callbacks run on that thread, normally the UI thread.
	 */
	private Handler handler = new Handler();
	private BaseView baseView;
	
	/**
	 * Read inside each posted progress Runnable; setting it true silences onUpdateProgress for the
	 * rest of the current download, and the next download call resets it to false.
	 */
	private boolean isCancle=false;

	public boolean isCancle() {
		return isCancle;
	}

	public void setCancle(boolean isCancle) {
		this.isCancle = isCancle;
	}

	public UpdateModule(BaseView baseView, UpdateView updateView) {
		super(baseView);
		this.baseView = baseView;
		this.updateView = updateView;
	}

	/**
	 * 下载apk
	 * 
	 * @param apkPath
	 * @param filepath
	 */
	@Override
	public void download(final String apkPath, final String filepath) {
		// When hasNet returns false nothing happens, not even the loading message.
		if (hasNet(true)) {
			try {
				showLoading("正在下载，请稍后.");
				final KJHttp kjh = HttpManager.getKJHttp();
				// When getKJHttp returns null no request is made.
				if (kjh != null) {
					isCancle=false;
					// kjh.download receives filepath first and apkPath second, the reverse of this
					// method's parameter order; filepath is also the value later handed to
					// downloadApkSuccess.
					kjh.download(filepath, apkPath, new HttpCallBack() {
						@Override
						public void onSuccess(byte[] t) {
							super.onSuccess(t);
							hideLoading();
							handler.post(new Runnable() {
								@Override
								public void run() {
									updateView.downloadApkSuccess(filepath);
								}
							});
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							Log.e("下载失败！", errorNo + "-------onFailure-------"
									+ strMsg);
							// An absent or empty message is replaced, so the error shown is never
							// blank.
							if (strMsg == null || strMsg.equals("")) {
								strMsg = "下载失败！";
							}
							showError(true,new BLAError(errorNo, strMsg));
						}

						@Override
						public void onLoading(final long count,
								final long current) {
							super.onLoading(count, current);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(!isCancle){
										// Multiplying before dividing keeps an integer percentage:
										// current 512 of count 2048 gives 51200 / 2048 = 25,
										// whereas dividing 512 / 2048 first would give 0. The view
										// also receives kjh itself.
										updateView.onUpdateProgress(kjh,
												(int) ((current * 100) / count));
									}
								}
							});
						}

						@Override
						public void onPreStart() {
							super.onPreStart();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("下载失败！", "-------onFailure-------"
						+ e.getLocalizedMessage()
						+ "---"
						+ e.getStackTrace()
						+ "---" + e.getMessage());
				// Here the error is posted to the handler, whereas the request callbacks above
				// call showError without posting.
				handler.post(new Runnable() {
					@Override
					public void run() {
						showError(true,new BLAError(ERR, "下载失败"));
					}
				});
			}
		}
	}

	@Override
	public void check(final String userId, final String token,
			boolean ischeckShowdig) {
		if (hasNet(true)) {
			// The loading message is optional, but the request and its result handling run either
			// way.
			if (ischeckShowdig) {
				showLoading("正在检测APP版本，请稍后.");
			}
			// Building params, getMacCode and the POST run on this new thread rather than on the
			// caller's.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpParams params = new HttpParams();
						// Null or empty ids and tokens are sent as empty strings rather than left
						// out.
						params.put("userID",
								TextUtils.isEmpty(userId) ? "" : userId);
						params.put("token",
								TextUtils.isEmpty(token) ? "" : token);
						params.put("macCode", BLAMacUtils.getMacCode());
						HttpManager
								.post("/app/V1/APP/Version/getNewAppVersion.sec",
										params, new BLAHttpCallback(handler,
												baseView, true) {

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												// When isIntercept returns true, this override does
												// nothing further with the response.
												if (!isIntercept()) {
													try {
														// Only ret 0 counts as success; any other ret is
														// shown with the server's own code and its getErr
														// message.
														if (getRet() == 0) {
															DataObject<UpdateDate> date = DataObject
																	.fromJson(
																			t,
																			UpdateDate.class);
															// A null DataObject from fromJson is reported as
															// DATAERR, while an exception thrown during parsing
															// is reported as ERR by the catch below.
															if (date != null) {
																final UpdateDate loginDto = date
																		.getBody();
																// hideLoading is called on the callback's thread
																// before the post, so checkSuccess runs only after
																// the loading message has been dismissed.
																hideLoading();
																handler.post(new Runnable() {
																	@Override
																	public void run() {
																		updateView.checkSuccess(loginDto);
																	}
																});
																
																
															} else {
																showError(
																		true,
																		new BLAError(
																				DATAERR,
																				"网络处理异常"));
															}
														} else {
															showError(
																	true,
																	new BLAError(
																			getRet(),
																			getErr()));
														}
													} catch (Exception e) {
														e.printStackTrace();
														showError(
																true,
																new BLAError(
																		ERR,
																		"网络处理异常"));
													}
												}
											}

											@Override
											public void onFailure(
													int errorNo, String strMsg) {
												super.onFailure(errorNo, strMsg);
											}
										});
					} catch (Exception e) {
						e.printStackTrace();
						showError(true, new BLAError(ERR, "网络处理异常"));
					}
				}
			}).start();
		}
	}
}
