/*
 * Sets up the process at startup and keeps app-wide state in static fields. attachBaseContext
 * starts ACRA crash reporting before onCreate runs. onCreate registers a handler that tags reports
 * with the current user id, publishes this instance, and creates folders and database content. It
 * then starts the audio and upload helpers, creates the speech evaluator and synthesizer, and
 * starts FIR, the logger and xUtils. The static getters and setters share job data, user, pay
 * status and speech objects across screens for as long as the process lives.
 */
package com.iflytek.bla;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.iflytek.bla.activities.chinese.ClassBean;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.module.pinyin.VoiceUploader;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLALog;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Common;

import im.fir.sdk.FIR;

import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ExceptionHandlerInitializer;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.xutils.x;

/**
 * Crash reports are posted as JSON over HTTP, and the user sees the crash_toast_text message as a
 * toast.
 */
@ReportsCrashes(
        formUri = "http://crash.example:80/app/V1/CrashApiAction.action",
        httpMethod = HttpSender.Method.POST,
        mode= ReportingInteractionMode.TOAST,
        reportType= HttpSender.Type.JSON,
        resToastText = R.string.crash_toast_text
)
public class BLAApplication extends MultiDexApplication {
	private static final String FILE_URL = "http://test.open.example";
	private static final String LOG_SERVICE_URL = "http://test.logservice.example";
	@SuppressWarnings("unused")
	private static final String TAG = BLAApplication.class.getSimpleName();
	public static String testUrl = null;
	private static BLAApplication application = null;
	/**
	 * Read by the crash report initializer, so setUser controls which id is attached to reports.
	 */
	private static BlpAppUser user;
	private static boolean hasSyn = false;
	private static SpeechEvaluator mIse;
	private static SpeechSynthesizer mTts = null;//语音合成

	//所需数据
	public static ArrayList<ClassBean> jobData;//所需所有数据
	public static String speechStatus;
	public static GradeResourceBean result;
	public static GradeViewBean ratingStudyResult;
	public static String preId;
	public static String nextId;
	/**
	 * Stays 0 until setUserPayStatus is called, and is held only in memory.
	 */
	public static int userPayStatus = 0;

	public static ArrayList<ClassBean> getJobData() {
		return jobData;
	}

	public static void setJobData(ArrayList<ClassBean> jobData) {
		BLAApplication.jobData = jobData;
	}

	public static String getSpeechStatus() {
		return speechStatus;
	}

	public static void setSpeechStatus(String speechStatus) {
		BLAApplication.speechStatus = speechStatus;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Initialized here, before onCreate, so that crashes during the rest of startup can be
		// reported.
		ACRA.init(this);
		Log.e("ARCA","attachBaseContext");

	}

	@Override
	public void onCreate() {
		super.onCreate();
		tractBraedCrumb();
		// Must be set before initABLApplication, because BLADataApplication builds KjdbService
		// with BLAApplication.getApplication() and would otherwise pass null.
		application = this;
		initABLApplication();

		mIse = SpeechEvaluator.createEvaluator(this, null);
		//初始化合成对象
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		//初始化fir
		FIR.init(this);

		initLogger();
		x.Ext.init(this);

	}

	/**
	 * Registers a callback that puts "userId" into ACRA custom data: the user's id when a user is
	 * set, otherwise "empty".
	 */
	public static void tractBraedCrumb() {
		ACRA.getErrorReporter().setExceptionHandlerInitializer(new ExceptionHandlerInitializer() {
					@Override
					public void initializeExceptionHandler(ErrorReporter reporter) {
						String str = "empty";
						Log.e("ARCA",str);
						if (getUser_2()!=null) {
							str = getUser_2().getId();
							Log.e("ARCA","toString1: "+getUser_2().toString());
						}
						Log.e("ARCA","toString: "+getUser_2());
						ACRA.getErrorReporter().putCustomData("userId", str);
					}
				}
		);

	}

	public static BlpAppUser getUser_2() {
		return user;
	}

	public static void setUser(BlpAppUser user) {
		BLAApplication.user = user;
	}

	/**
	 * With server_ip / server_port set, the log server is that server (log domain under
	 * /logservice, file domains under /open); otherwise the URLs above. The same file URL is passed
	 * for three parameters.
	 */
	private void initLogger() {
		Common common = new Common();
		common.setAppkey("qiming_logback_sdk");
		common.setEdcId("1001");
		String fileUrl = BLAServiceConfig.fromSetting(FILE_URL, "/open");
		LoggerStatic.init(this, common, BLAServiceConfig.fromSetting(LOG_SERVICE_URL, "/logservice"), fileUrl, fileUrl, fileUrl);
	}

	public static int getUserPayStatus() {
		return userPayStatus;
	}

	public static void setUserPayStatus(int userPayStatus) {
		BLAApplication.userPayStatus = userPayStatus;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	protected void initABLApplication() {
		BLAFileUtils.newFolders(new String[]{"/.Bla/", "study/"
				, "study/flash/", "study/stand/", "study/useraudio/", "study/useraudio/temp/", "study/useraudio/wavs/"
		});

		BLADataApplication.getApplication().getKjdbService().initTables();
		// Runs after initTables, so tables are set up before the data step is called.
		BLADataApplication.getApplication().getKjdbService().initDatas();

		BLASoundUtils.init();
		BLATimeRecorder.getInstance(BLAApplication.this).init();
		VoiceUploader.getInstance().startUpload();

	}

	/**
	 * 获取本机对象
	 */
	public static BLAApplication getApplication() {
		return application;
	}

	public static void setApplication(BLAApplication application) {
		BLAApplication.application = application;
	}

	public static boolean isHasSyn() {
		return hasSyn;
	}

	public static void setHasSyn(boolean hasSyn) {
		BLAApplication.hasSyn = hasSyn;
	}

	/**
	 * Creates the evaluator with the stored application if the field is null. getmIseState below
	 * returns the field without creating it, so it can return null.
	 */
	public static SpeechEvaluator getmIse() {
		if (mIse == null) {
			mIse = SpeechEvaluator.createEvaluator(BLAApplication.application, null);
		}
		return mIse;
	}
	/*
	讯飞语音评测
	 */
	public static SpeechEvaluator getmIseState() {

		return mIse;
	}

	/**
	 * Applies the same lazy creation to the synthesizer, reusing mTtsInitListener.
	 */
	public static SpeechSynthesizer getmTts() {
		if (mTts == null) {
			mTts = SpeechSynthesizer.createSynthesizer(BLAApplication.application, mTtsInitListener);
		}
		return mTts;
	}

	//初始化监听
	private static InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			BLALog.e("bla","InitListener init() code = " + code);
			if (code != 0) {
				BLALog.e("bla","初始化失败,错误码： = "+code);
			}
		}
	};
}
