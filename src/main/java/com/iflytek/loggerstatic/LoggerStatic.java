/*
 * Static entry point of a logging SDK: init stores the application context and common fields,
 * registers an empty activity lifecycle listener once, saves the server domains and starts or
 * restarts NewLogService2. The doLog variants hand each Message to writeLog, which serializes it
 * on a ten-thread pool into a JSON file under CollectorConfig.LOG_ROOT_PATH named after a fresh
 * UUID, using a session id that processSessionId keeps alive in a file. setLogTime and
 * setUploadSignal persist upload windows and on/off switches through LogCacheUtils and broadcast
 * them so the service can pick them up. init must run first, because the writing and setting calls
 * log an error and return while mContext is null.
 */
package com.iflytek.loggerstatic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.loggerstatic.api.asyncupload.okhttp.callback.ResultCallback;
import com.iflytek.loggerstatic.api.asyncupload.okhttp.request.OkHttpRequest;
import com.iflytek.loggerstatic.entity.Common;
import com.iflytek.loggerstatic.entity.LogObject;
import com.iflytek.loggerstatic.entity.Message;
import com.iflytek.loggerstatic.service.NewLogService2;
import com.iflytek.loggerstatic.utils.AesUtils;
import com.iflytek.loggerstatic.utils.CollectorConfig;
import com.iflytek.loggerstatic.utils.FileUtil;
import com.iflytek.loggerstatic.utils.LogCacheUtils;
import com.iflytek.loggerstatic.utils.NetStateUtil;
import com.iflytek.loggerstatic.utils.Util;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class LoggerStatic implements Application.ActivityLifecycleCallbacks {
	private static Common sCommon;
	/**
	 * Marker session id: writeLog swaps it for the persisted id from processSessionId instead of
	 * storing it literally.
	 */
	private static final String LOG_FROM = "log_without_sessionId";

	private static Context mContext;

	/**
	 * Null until setUserId is called; read on pool threads only when a log carries an event id.
	 */
	private static String mUserId;

	private static final String TAG = "LoggerStatic";
	/**
	 * Log writes run concurrently on up to ten threads; each write gets its own UUID file name, so
	 * they do not collide on disk.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(10);
	public LoggerStatic() {

	}

	private static LoggerStatic instance;

	/**
	 * Context and common are overwritten on every call, but the lifecycle listener is registered
	 * only on the first call because instance stays set afterwards.
	 */
	public static void init(Application context, Common common,String loggerDomain,String fileUploadDomain,String fileCallbackDomain,String timeDomain){
		mContext = context;
		sCommon = common;
		if(instance == null){
			instance = new LoggerStatic();
			context.registerActivityLifecycleCallbacks(instance);
		}

		// Returning here skips saving the domains and starting the service, although the listener
		// registration above has already happened.
		if(sCommon == null) {
			Log.e("sdkLogLoggerStatic", "please init  logsdk correct first");
			return;
		}

		LogCacheUtils.saveDomain(context,loggerDomain,fileUploadDomain,fileCallbackDomain,timeDomain);
		CollectorConfig.LOG_PKG_NAME = mContext.getPackageName() + File.separator;

		// A running service is only restarted when LogCacheUtils says so, via the
		// "stop_first_start" action carrying the same domain extras.
		if (!isServiceExsit()) {
			LogCacheUtils.processSdkCode(context);
			Intent intent = new Intent(context, NewLogService2.class);
			intent.setAction("start_service");
			intent.putExtra("logger_domain",loggerDomain);
			intent.putExtra("file_upload_domain",fileUploadDomain);
			intent.putExtra("file_callback_domain",fileCallbackDomain);
			intent.putExtra("upload_time_domain",timeDomain);
			context.startService(intent);
		}else{
			Log.e("LoggerStatic","service has exist");
			//重启服务
			if(LogCacheUtils.isStartNewService(context)){
				Intent intent = new Intent(context, NewLogService2.class);
				intent.setAction("stop_first_start");
				intent.putExtra("logger_domain",loggerDomain);
				intent.putExtra("file_upload_domain",fileUploadDomain);
				intent.putExtra("file_callback_domain",fileCallbackDomain);
				intent.putExtra("upload_time_domain",timeDomain);
				context.startService(intent);
			}
		}
		// Fetches the server's attachment upload window right away; it does nothing off Wi-Fi.
		updateUploadTimes(mContext);
	}


	public static void doLog(Message msg) {
		writeLog( msg, LOG_FROM, false,"");
	}

	//推荐使用这个
	public static void doLog2(Message msg,String sessionId) {
		if(TextUtils.isEmpty(sessionId))
			sessionId = "";
		writeLog( msg, sessionId, false,"");
	}

	public static void doLog(Message msg,String event) {
		writeLog( msg, LOG_FROM, false,event);
	}

	/**
	 * synchronized covers only the submission to the pool; the file work itself runs
	 * unsynchronized on worker threads.
	 */
	private synchronized static void writeLog(final Message msg, final String sessionId, final boolean changeFileState, final String eventId) {

		executorService.execute(new Runnable() {
			@Override
			public void run() {

				// Checked on the worker thread, so a log queued before init is silently dropped
				// with an error log.
				if (mContext == null) {
					Log.e("sdkLogLoggerStatic", "context is null, please init sdk first");
					return;
				}
				String fileName = UUID.randomUUID().toString();
				if (changeFileState) {
					changeFileName(fileName);
				} else {

					// Relaunches the service without domain extras if it has stopped, so the
					// service falls back on whatever it reads itself.
					if (!isServiceExsit()) {
						LogCacheUtils.processSdkCode(mContext);
						Intent intent = new Intent(mContext, NewLogService2.class);
						intent.setAction("start_service");
						mContext.startService(intent);
					}

					// Only event logs are stamped with package, user id, event and a "yyyy-MM-dd
					// HH:mm:ss" local timestamp; plain doLog calls pass "" and keep the Message as
					// given.
					if(!TextUtils.isEmpty(eventId)){
						msg.setModuleId(mContext.getPackageName());
						msg.setUserId(getUserId());
						msg.setEvent(eventId);
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						msg.setTimestamp(sdf.format(date));
					}

					LogObject lg = new LogObject();
					boolean flag;
					if (!TextUtils.isEmpty(sessionId) && sessionId.equals(LOG_FROM)) {
						flag = lg.initInfo(mContext, msg, sCommon, fileName, processSessionId());
					} else {
						flag = lg.initInfo(mContext, msg, sCommon, fileName, sessionId);
					}

					// initInfo returning false drops the message without writing anything.
					if (flag) {
						String str = new Gson().toJson(lg);
						// Messages with extensions go to fileName + ".ing"; those without are
						// marked ".uncombine" and the last argument names a ".uncombine.finish"
						// path.
						if(lg.getExtensions() != null && lg.getExtensions().size() > 0){
							LogCacheUtils.getAppConfig(mContext).saveJson2File(str, fileName + ".ing", false, CollectorConfig.LOG_ROOT_PATH + fileName);
						}else{
							LogCacheUtils.getAppConfig(mContext).saveJson2File(str, fileName + ".uncombine.ing", false, CollectorConfig.LOG_ROOT_PATH + mContext.getPackageName()+fileName + ".uncombine.finish");
						}

					}
				}
			}
		});
	}

	/**
	 * Minutes are folded into the fraction of a float, so 9:30 becomes 9.3 and 17:05 becomes
	 * 17.05; isLog picks the log or file window list.
	 */
	public static void setLogTime(int startHour,int startMinute,int endHour,int endMinute, boolean isLog) {
		Log.v("LoggerStatic","---log sdk setLogTime strTime=" + startHour + " context=" + mContext);
		if (null == mContext) {
			Log.e("sdkLogLoggerStatic", "context is null, please init logsdk first");
			return;
		}
		// Hours up to 24 inclusive pass, so 24:00 is accepted as an end time.
		if(startHour < 0 || startHour > 24 || startMinute < 0 || startMinute > 59
				|| endHour < 0 || endHour > 24 || endMinute < 0 || endMinute > 59){
			Log.w("LoggerStatic","time  invalid. hour 0 ~ 24 min 0~59");
			return;
		}

		float startTime = startHour + startMinute / 100f;
		float endTime = endHour + endMinute / 100f;

		String tag = "log_times";
		if (!isLog)
			tag = "files_times";

		String timeJson = LogCacheUtils.getLogTimes(mContext,tag);

		// The stored value is a JSON array of TimeObj; a null or empty result starts a new list.
		Type listType = new TypeToken<ArrayList<TimeObj>>() {}.getType();
		ArrayList<TimeObj> times = new Gson().fromJson(timeJson,listType);

		TimeObj timeObj = new TimeObj();
		timeObj.setStart(startTime);
		timeObj.setEnd(endTime);
		if(times != null && times.size() > 0){
			boolean isRepeat = false;
			for(int i = 0 ; i < times.size() ; i++){
				TimeObj obj = times.get(i);
				// A window equal in both bounds by exact float comparison is not added again, but
				// the list is still saved and broadcast.
				if(obj.getStart() == startTime && obj.getEnd() == endTime){
					isRepeat = true;
				}
			}
			if(!isRepeat)
				times.add(timeObj);
		}else{
			times = new ArrayList<>();
			times.add(timeObj);
		}

		LogCacheUtils.setLogTimes(mContext, new Gson().toJson(times), tag);
		Intent intent = new Intent();
		intent.putExtra("tag", tag);
		intent.putExtra("times", new Gson().toJson(times));
		intent.setAction("update_time_new_action");
		mContext.sendBroadcast(intent);

	}

	/**
	 * Stores the string unparsed, so the caller must pass the same JSON array format the other
	 * overload writes.
	 */
	public static void setLogTime(String time, boolean isLog) {
		if (null == mContext) {
			Log.e("sdkLogLoggerStatic", "context is null, please init logsdk first");
			return;
		}
		try {

			String tag = "log_times";
			if (!isLog)
				tag = "files_times";

			LogCacheUtils.setLogTimes(mContext, time, tag);
			Intent intent = new Intent();
			intent.putExtra("tag", tag);
			intent.putExtra("times", time);
			intent.setAction("update_time_new_action");
			mContext.sendBroadcast(intent);


		} catch (Exception e) {
           e.printStackTrace();
			Log.e("sdkLog", "设置时间格式非法");
		}
	}

	/**
	 * Persists the switch under "log_upload_on" or "file_upload_on" and broadcasts it so a running
	 * service can react without a restart.
	 */
	public static void setUploadSignal(boolean on, boolean isLog){
		if (null == mContext) {
			Log.e("sdkLogLoggerStatic", "context is null, please init logsdk first");
			return;
		}
		String tag = "log_upload_on";
		if(!isLog)
			tag = "file_upload_on";
		LogCacheUtils.setSignal(mContext, on, tag);
		Intent intent = new Intent();
		intent.putExtra("signal", on);
		intent.putExtra("tag", tag);
		intent.setAction("update_signal_new_action");
		mContext.sendBroadcast(intent);
	}

	public static void setUserId(String userId) {
		mUserId = userId;
	}

	private static String getUserId() {
		return mUserId;
	}



	/**
	 * Reuses the stored id while calls come less than 45 minutes (2,700,000 ms) apart; each call
	 * rewrites the file with the current time, so steady logging keeps one session.
	 */
	private synchronized static String processSessionId() {
		String sessionId = "";

		File saveFile = new File(CollectorConfig.SESSIONID_PATH);
		// First use creates the directory and file, then stores a new id encrypted with AesUtils
		// together with the creation time.
		if(!saveFile.exists()){
			try {
				File dir = new File(CollectorConfig.SESSIONID_ROOT);
				if(!dir.exists()){
					dir.mkdirs();
				}
				saveFile.createNewFile();
				SessionModel sessionModel = new SessionModel();
				sessionId = UUID.randomUUID().toString();
				sessionModel.setSessionId(AesUtils.encrypt(sessionId));
				sessionModel.setTime(System.currentTimeMillis());
				FileUtil.saveJson2File(new Gson().toJson(sessionModel), CollectorConfig.SESSIONID_PATH);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			String json = FileUtil.getFile2Json(CollectorConfig.SESSIONID_PATH);
			try {
				if(!TextUtils.isEmpty(json)){
					JSONObject object = new JSONObject(json);
					long time = object.optLong("lastSessionIdTime");
					sessionId =  AesUtils.decrypt(object.optString("sessionId"));
					// Math.abs also expires the id when the stored time lies in the future, for
					// example after the device clock is set back.
					if(Math.abs(System.currentTimeMillis() - time) > 45 * 60 * 1000){
						sessionId = UUID.randomUUID().toString();
					}
				}else{
					sessionId = UUID.randomUUID().toString();
				}

				SessionModel sessionModel = new SessionModel();
				sessionModel.setSessionId(AesUtils.encrypt(sessionId));
				sessionModel.setTime(System.currentTimeMillis());
				FileUtil.saveJson2File(new Gson().toJson(sessionModel), CollectorConfig.SESSIONID_PATH);

			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return sessionId;
	}


	/**
	 * Gson writes these field names as keys, matching the "sessionId" and "lastSessionIdTime" keys
	 * processSessionId reads back.
	 */
	static class SessionModel{
		private String sessionId;
		private long lastSessionIdTime;

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public void setTime(long lastSessionIdTime) {
			this.lastSessionIdTime = lastSessionIdTime;
		}
	}

	/**
	 * Bounds use the hour.minute float form built in setLogTime, such as 8.45 for 08:45.
	 */
	public static class TimeObj implements Serializable {
		private float start;
		private float end;

		public float getStart() {
			return start;
		}

		public void setStart(float start) {
			this.start = start;
		}

		public float getEnd() {
			return end;
		}

		public void setEnd(float end) {
			this.end = end;
		}
	}

	public final static int MAX_SERVICE_COUNT = 9999;

	/**
	 * Asks ActivityManager for up to MAX_SERVICE_COUNT running services and lets
	 * Util.ServiceIsStart look for NewLogService2 by class name.
	 */
	private static boolean isServiceExsit() {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(MAX_SERVICE_COUNT);
		String serviceName = "com.iflytek.loggerstatic.service.NewLogService2";
		return Util.ServiceIsStart(runningServices, serviceName);
	}


	/**
	 * Renames the package-named ".ing" file to package + fileName + ".finish" only when
	 * overwriting is needed; the returned File still holds the old path.
	 */
	private static File changeFileName(String fileName) {
		File file = new File(CollectorConfig.LOG_ROOT_PATH + mContext.getPackageName() + ".ing");
		if (LogCacheUtils.isNeedOverWrite(mContext) && file.exists()) {
			file.renameTo(new File(CollectorConfig.LOG_ROOT_PATH + mContext.getPackageName() + fileName + ".finish"));
		}
		return file;
	}

	/**
	 * The lifecycle callbacks are registered by init but do nothing.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	/**
	 * An empty Message gets all its fields from writeLog's event stamping.
	 */
	private static void doAutoLog(String eventId) {
        Message msg = new Message();
        doLog(msg,eventId);
    }

	public static void updateUploadTimes(Context context){
		if(!NetStateUtil.isWifiConnected(context)){
			Log.e("sdkLog网络连接状态：","非wifi网络连接或无网络！");
			return;
		}
		String timeUrl = LogCacheUtils.getDomainByTag(context,"upload_time_domain");
		final String url;
		// A stored domain also replaces the service's static base URL; otherwise the existing
		// static value is used.
		if (!TextUtils.isEmpty(timeUrl)) {
			url = timeUrl + CollectorConfig.ATTACHMENT_TIME_URL;
			NewLogService2.ATTACHMENT_TIME_BASE_URL = timeUrl;
		} else {
			url = NewLogService2.ATTACHMENT_TIME_BASE_URL + CollectorConfig.ATTACHMENT_TIME_URL;
		}

		OkHttpRequest.Builder builder = new OkHttpRequest.Builder()
				.url(url)
				.addParams("access_token","YOUR_ACCESS_TOKEN");
		builder.get(new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				Log.e("sdkLogLoggerStatic", "获取大文件上传时间失败！");
			}

			@Override
			public void onResponse(String response) {
				// Expects string fields: an upload_status of "0" turns file upload off and any
				// other value on, and upload_time is stored raw as the file window list; a
				// non-string or missing field throws and is only printed.
				try {
					JSONObject obj = new JSONObject(response);
					String uploadStatus = (String) obj.get("upload_status");
					String timeJson = ((String) obj.get("upload_time"));
					Log.e("sdkLog设置上传时间段：",TextUtils.isEmpty(timeJson) ? "为空":timeJson);
					setUploadSignal(!uploadStatus.equals("0"),false);
					setLogTime(timeJson,false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
