/*
 * Checks the server for the pinyin resource version, downloads a file to a given path with percent
 * progress, and unzips it into the app save directory. Results reach the views through showError,
 * hideLoading and the SydResView and ZipResView callbacks. The check result is posted through this
 * class's own Handler. The two-argument constructor leaves the context used by download and the
 * ZipResView used by zipFile null.
 */
package com.iflytek.bla.module.pinyin;

import android.content.Context;
import android.os.Handler;

import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.module.common.BaseModule;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.pinyin.interfaces.PinyinInterface;
import com.iflytek.bla.module.pinyin.view.SydResView;
import com.iflytek.bla.module.pinyin.view.ZipResView;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLAZipFileUtils;
import com.iflytek.bla.vo.net.SydResDate;
import com.iflytek.bla.vo.net.base.BLAError;
import com.iflytek.bla.vo.net.base.DataObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

public class PinyinModule extends BaseModule implements PinyinInterface{

	private BaseView baseView;
	private SydResView sydResView;
	private ZipResView zipResView;
	private Context mContext;
	/**
	 * It is created with no Looper argument, so it binds to the constructing thread's looper,
	 * which must exist. Being declared here, it is the handler every method in this class uses.
	 */
	private Handler handler=new Handler();
	
	public PinyinModule(BaseView baseView, SydResView sydResView) {
		super(baseView);
		this.baseView=baseView;
		this.sydResView=sydResView;
	}
	
	public PinyinModule(BaseView baseView, ZipResView zipResView, SydResView sydResView,Context context) {
		super(baseView);
		this.baseView=baseView;
		this.zipResView=zipResView;
		this.sydResView=sydResView;
		this.mContext=context;
	}
	
	@Override
	public void download(String url, final String filepath) {
		// When hasNet(true) returns false, the method returns without starting a request or
		// calling any view callback.
		if(hasNet(true)){
			try {
				final AsyncHttpClient client = new AsyncHttpClient();
			
				client.get(mContext,url, new FileAsyncHttpResponseHandler(new File(filepath)) {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,File file) {
						showError(true,new BLAError(statusCode,"下载失败"));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, File file) {
						hideLoading();
						// The view is given the requested path rather than the callback's File.
						// Both name the same target, since the response handler was built from
						// filepath.
						sydResView.downloadSuccess(filepath);
					}
					
					// Reports whole-number percent, multiplying before dividing so integer
					// division keeps precision. For example, 512 of 2048 bytes gives 25. An unknown
					// size (0 or -1) reports 0, and the value never passes 100.
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						super.onProgress(bytesWritten, totalSize);
						// 获得百分比
						sydResView.onProgress(client, totalSize > 0 ? (int) Math.min(100, (100 * bytesWritten) / totalSize) : 0);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				showError(true, new BLAError(404, "下载失败"));
			}
		}
	}
	
	@Override
	public void zipFile(final String filepath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The zip helper receives the handler and zipResView to report through. An
					// IOException is only printed, so this method sends no view callback for it.
					BLAZipFileUtils.unZip(filepath, BLAFileUtils.getAppSavePath(), true,handler, zipResView);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	
	}
	
	@Override
	public void check(final String userID,final String token) {
		if(hasNet(true)){
			// The loading indicator is shown before the thread starts, and in this class it is
			// hidden only when parsed data arrives.
			showLoading("正在检测资源版本，请稍后.");
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						HttpParams params=new HttpParams();
						params.put("userID", userID == null ? "" : userID);
						params.put("token", token == null ? "" : token);
						params.put("macCode",BLAMacUtils.getMacCode());
						HttpManager.post("/app/V1/APP/SYDRes/Get.sec", params, new BLAHttpCallback(handler,baseView,true) {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								// When the callback reports the response as intercepted, nothing
								// here runs. Otherwise, ret 0 with a parsed object goes to
								// checkSuccess, and ret 0 with no parsed object gives DATAERR. Any
								// other ret is shown with the server's own code and message.
								if(!isIntercept()){
									try {
										if (getRet() == 0) {
											DataObject<SydResDate> date = DataObject
													.fromJson(t,SydResDate.class);
											if(date!=null){
												final SydResDate sydResDate=date.getBody();
												PinyinModule.this.hideLoading();
												// checkSuccess is posted to the handler rather than
												// called directly, so the view is touched on the
												// handler's thread instead of the callback's.
												PinyinModule.this.handler.post(new Runnable(){
													@Override
													public void run() {
														PinyinModule.this.sydResView.checkSuccess(sydResDate);

													}});
											
											}else{
												PinyinModule.this.showError(true,new BLAError(DATAERR,"网络处理异常"));	//返回数据为空
											}
										} else {
											PinyinModule.this.showError(true,new BLAError(getRet(), getErr()));//错误码返回
										}
									} catch (Exception e) {
										e.printStackTrace();
										PinyinModule.this.showError(true, new BLAError(ERR,"网络处理异常"));//错误码异常
									}
								}
							
							}

						});
					} catch (Exception e) {
						e.printStackTrace();
						showError(true, new BLAError(ERR,"网络处理异常")); 	//错误码异常
					}

				}
				
			}).start();
			
		}
	}

	private boolean isCancle=false;

	public boolean isCancle() {
		return isCancle;
	}

	/**
	 * 设置取消下载状态
	 * @param isCancle
	 */
	public void setCancle(boolean isCancle) {
		this.isCancle = isCancle;
	}
	
}
