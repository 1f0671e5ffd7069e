/*
 * Periodically uploads pending recorded audio. A Timer runs doUpload at once and then every 30
 * seconds, and each run takes one record from the resource service if there is a connection and a
 * logged-in user. upload sends it as a multipart form only on Wi-Fi and writes the record's state:
 * -1 when the file is missing, 1 when the server returns ret 0, and -2 for any other ret. The
 * volatile isUploading flag is set before a request and cleared by both callbacks, so ticks skip
 * while a request is in flight.
 */
package com.iflytek.bla.module.pinyin;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.kjframe.http.HttpParams;
import com.iflytek.bla.net.BLAHttpCallback;
import com.iflytek.bla.net.HttpManager;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLAMacUtils;
import com.iflytek.bla.utils.BLANetUtil;
import com.iflytek.bla.vo.db.BlpAppFilestorerecore;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceUploader {

	public static VoiceUploader instance = null;

	private String TAG = "VoiceUploader";
	
	private static final int UPLOAD_PERIOD = 30000;
	
	private volatile boolean isUploading = false;
	
	private Timer timer = null;
	private TimerTask timerTask = null;

	public static VoiceUploader getInstance() {
		if (instance == null) {
			instance = new VoiceUploader();
		}
		return instance;
	}
	
	/**
	 * Any existing timer is stopped first, so calling this again replaces the schedule instead of
	 * adding a second one.
	 */
	public void startUpload(){
		stopUpload();
		timer = new Timer();
		timerTask = new TimerTask(){

			@Override
			public void run() {
				doUpload();
			}
		};
		timer.schedule(timerTask, 0, UPLOAD_PERIOD );
	}
	
	public void stopUpload(){
		if(timer != null){
			// Cancelling the Timer drops its pending runs but lets a run already in progress
			// finish.
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	/**
	 * Runs on the Timer's thread; each missing precondition only logs and waits for the next tick.
	 */
	private void doUpload(){
		boolean flag = BLANetUtil.isConnected(BLAApplication.getApplication());
		if (flag) {
			BlpAppUser user = BLAApplication.getUser_2();
			
			if(user != null){
				BlpAppFilestorerecore record = BLADataApplication.getApplication().getResService().getRecordFile();
				if(record !=null){
			
					BLALog.i(TAG+".doUpload", "==有未上报的音频，准备上报==");
					upload(record, user);
				}else{
				
					BLALog.i(TAG+".doUpload", "==暂时没有未上报的音频==");
				}
			}else{
				BLALog.i(TAG+".doUpload", "==尚未登录==");
			}
		}else{
			BLALog.i(TAG+".doUpload", "==无网络，暂不上报音频==");
		}
	}
	
	private void upload(final BlpAppFilestorerecore record, final BlpAppUser user) {
		
		if(isUploading){
			BLALog.i(TAG+".upload", "==正在上报音频中，请等待请求完成==");
		}else{
			File file = new File(record.getFilepath());
			if(file == null || !file.exists()){
				
				BLALog.i(TAG+".upload", "=="+record.getFilepath()+" 该音频不存在==");
				
				BLADataApplication.getApplication().getResService().updateResState(record.getId(), -1);
				isUploading = false;
			}else{
				BLALog.i(TAG+".upload", "==正在发起上报音频请求==");
				
				// The flag is raised before the Wi-Fi check. Without Wi-Fi, the else branch lowers
				// it again and leaves the record's state untouched.
				isUploading = true;
				//上传条件：仅wifi环境上报
				if(BLANetUtil.isWifi(false)){
				
				HttpParams params = new HttpParams();	 
			      	params.put("orgID", (user.getOrgid()==null||user.getOrgid().equals(""))?"0":user.getOrgid());
			        params.put("modelID",record.getModelid());
			        params.put("resID",record.getId());
			        params.put("resType",record.getFiletype());
					params.put("userID", user.getId());
					params.put("token", user.getToken());
					params.put("macCode",BLAMacUtils.getMacCode());
					params.put("fileRes",file);
					BLALog.e("BLA", "orgID=" + user.getOrgid());
					BLALog.e("BLA", "modelID=" + record.getModelid());
					BLALog.e("BLA", "resID=" + record.getId());
					BLALog.e("BLA", "resType=" + record.getFiletype());
					
					HttpManager.postMultipartForm("/app/V1/APP/Resource/UploadRecord.sec", params,false, new BLAHttpCallback(null,null,false) {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							BLALog.i("BLAHttpCallback.upload", "==上报音频返回成功："+t+"==");
							if(!isIntercept()){
								try {
									// A parse exception or an intercepted response leaves the
									// state unchanged, but the flag below is still cleared.
									if (getRet()==0) {
										BLADataApplication.getApplication().getResService().updateResState(record.getId(), 1);
									}else{
										BLADataApplication.getApplication().getResService().updateResState(record.getId(), -2);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							VoiceUploader.this.isUploading = false;
						}
						
						  
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							BLALog.i("BLAHttpCallback.upload", "==上报音频返回失败："+errorNo+" , "+strMsg+"==");
							// Failure only clears the flag, leaving the record's state as it was.
							VoiceUploader.this.isUploading = false;
						}
					});
				}else{
					isUploading = false;
				}
			}
		}
	}
}
