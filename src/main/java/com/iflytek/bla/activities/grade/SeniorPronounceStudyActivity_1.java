/*
 * Runs the pronunciation-study screen as a TabActivity whose tabs host other activities for
 * letters, single characters, words and sentences, chosen from the lesson text in
 * BLAApplication.result. Alongside the tabs it tracks study time: onStart records a start time and
 * starts the screensaver countdown, and every touch resets that countdown. A timeout submits a
 * fixed amount and asks ProCheatModule for the hang-up record, while onStop submits the rounded
 * minutes and writes a log entry. Each of these paths moves startTime to now, so onStop counts
 * only the time since the latest reset.
 */
package com.iflytek.bla.activities.grade;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.bean.ClassInfoBean;
import com.iflytek.bla.bean.ClassInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.base.BLAError;

import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description: 发音学习Activity
 */
public class SeniorPronounceStudyActivity_1 extends TabActivity implements BaseView, OnTimeOutListener, ProCheatView {

	private static final String TAG = SeniorPronounceStudyActivity_1.class.getSimpleName() + "LL14";
	@Bind(R.id.tvTitle)
	TextView tvTitle;
	@Bind(R.id.text1)
	public TextView mTVtext1;
	@Bind(R.id.text2)
	public TextView mTVtext2;
	@Bind(R.id.text3)
	public TextView mTVtext3;
	/**
	 * Resource id of the matching lesson module, found in onCreate and written into the log record
	 * in onStop.
	 */
	private String resId;
	/**
	 * Wall-clock milliseconds from which onStop measures study time; onStart, onTimeOut, the
	 * dialog's confirm button and getProCheatFailure all move it to now.
	 */
	private long startTime;
	/**
	 * Obtained and started in onStart and destroyed in onStop, so it is set before any touch
	 * reaches dispatchTouchEvent.
	 */
	private Screensaver mScreensaver;


	/**
	 * Finishes only when MyUtils.isFastClick() returns true; otherwise a toast shows
	 * touch_double_toast and the screen stays open.
	 */
	@OnClick(R.id.llBack)
	public void close() {
		if (MyUtils.isFastClick()){
			finish();
		}else{
			Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each label handler recolours the labels through update and then switches tabs by tag; the
	 * tag strings must match those given to newTabSpec in onCreate.
	 */
	@OnClick(R.id.text1)
	public void updateText1() {
		update(1);
		tabHost.setCurrentTabByTag("字母");
	}
	@OnClick(R.id.text2)
	public void updateText2() {
		update(2);
		tabHost.setCurrentTabByTag("单字");
	}
	@OnClick(R.id.text3)
	public void updateText3() {
		update(3);
		tabHost.setCurrentTabByTag("词语");
	}

	/**
	 * Uses the same isFastClick gate as close; the started activity receives the grade type read
	 * in onCreate.
	 */
	@OnClick(R.id.relative_goto_pre)
	public void gotoPre() {
		if (MyUtils.isFastClick()) {
			// 跳转前置课程
			Intent intent = new Intent(this, PreStudyActivity.class);
			intent.putExtra("gradeType", mCurrentGradeType);
			startActivity(intent);

		} else {
			Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Leaves the screen the same way close does, behind the same gate.
	 */
	@OnClick(R.id.relative_last)
	public void gotoLast() {
		if (MyUtils.isFastClick()) {
			finish();
		} else {
			Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Taken from the gradeType extra in onCreate, defaulting to 1002.
	 */
	public int mCurrentGradeType;
	@Override
	protected void onResume() {
		Log.e(TAG, "pinyin==onResume");
		TimerService.isShown = true;
		super.onResume();
	}



	/**
	 * Runs each time the screen becomes visible, so each visit starts a fresh screensaver
	 * countdown and a new time measurement.
	 */
	protected void onStart() {
		mScreensaver = Screensaver.getInstence();
		mScreensaver.setOnTimeOutListener(this);
		mScreensaver.start();
		initTime();// 初始化计时器
		startTime = System.currentTimeMillis();
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.e(TAG, "pinyin==onPause");
		super.onPause();
	}


	protected void onStop() {
		// Destroyed before the time calculation; onStart obtains and starts a new one on the next
		// visit.
		mScreensaver.destory();

		// Falls back to the last user from the user service when the application holds no current
		// user.
		BlpAppUser user = BLAApplication.getUser_2();
		if (user == null) {
			user = BLADataApplication.getApplication().getUserService().getLastUser();
		}
		// 将学习时长提交到后台
		long endTime = System.currentTimeMillis(); // 获取结束时间
		long time = (endTime - startTime) / 1000;
		// Rounds the seconds to the nearest minute. 89 s gives 89/60.0+0.5 = 1.98, which becomes
		// 1. 90 s gives 2.0, which becomes 2. 29 s gives 0.98, which becomes 0 and skips the web
		// submission.
		int lastTime = (int) (time / 60.0 + 0.5);
		if (lastTime > 0){
			SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
			submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "1001", String.valueOf(lastTime));
		}

		// The log record is built and written even when lastTime is 0: user info plus this
		// lesson's id and minutes, serialised with Gson and passed to LoggerStaticUtil with fixed
		// arguments.
		UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
		ClassInfoBean classInfoBean = new ClassInfoBean();
		classInfoBean.setLearnTime(String.valueOf(lastTime));
		classInfoBean.setClassId(resId);

		ClassInputData classInputData = new ClassInputData();
		classInputData.setUserInfo(userInfo);
		classInputData.setClassInfo(classInfoBean);

		Gson gson = new Gson();
		String subData = gson.toJson(classInputData);
		LoggerStaticUtil.updateLog("20260102", "2026", "", "", subData);

		super.onStop();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_pronounce_study_1);
		// Binding must come before tvTitle or any label is used, because it fills them through the
		// generated ViewBinder.
		ButterKnife.bind(this);
		tvTitle.setText("发音学习");
		// Paired with the unregister in onDestroy, so UpdatePages events reach onEventMainThread
		// only while the activity exists.
		EventBus.getDefault().register(this);


		mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);
		//获取tabhost容器
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG + "tabHost: ", tabId);
			}
		});


		// Scans the whole module list and keeps the resDetail and resId of the last module whose
		// name equals the screen title.
		if (BLAApplication.result != null) {
			for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
				if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
					mPingYing = BLAApplication.result.getDataList().get(i).getResDetail();
					resId = BLAApplication.result.getDataList().get(i).getResId();
				}
			}
		}

		// The lesson text is split on '&' and the entry at the index extra (default 0) is taken;
		// for example "a&b|c" with index 1 yields "b|c".
		List<String> list = Arrays.asList(mPingYing.split("&"));
		String pinYing = list.get(getIntent().getIntExtra("index", 0));
		// An entry containing '|' gets no letter tab: label 1 is hidden and label 2 starts
		// highlighted. Otherwise the letter tab is added here, before the other tabs.
		if (!TextUtils.isEmpty(pinYing) && pinYing.contains("|")) {
			mTVtext1.setVisibility(View.GONE);
			mTVtext2.setBackgroundColor(Color.parseColor("#369fff"));
			mTVtext2.setTextColor(Color.parseColor("#ffffff"));
		} else {
			Intent intent = new Intent();
			intent.putExtra("index", getIntent().getIntExtra("index", 1));

			intent.setClass(this, BLA_SeniorStudyPinyinActivity.class);
			// TabHost starts BLA_SeniorStudyPinyinActivity inside this tab, passing the index
			// extra along.
			TabHost.TabSpec tab1 = tabHost.newTabSpec("字母").setIndicator("字母").setContent(intent);
			//向tabhost容器中加入选项卡
			tabHost.addTab(tab1);

		}
				//获取一个插入类，完成界面之间的跳转
		Intent intent = new Intent();
		intent.putExtra("index", getIntent().getIntExtra("index", 1));
		// The single-character and word tabs run the same activity and differ only in the type
		// extra.
		intent.putExtra("type", BLA_SeniorStudyWordActivity.TYPE_SINGLE);

		intent.setClass(this, BLA_SeniorStudyWordActivity.class);
		TabHost.TabSpec tab1 = tabHost.newTabSpec("单字").setIndicator("单字").setContent(intent);
		//向tabhost容器中加入选项卡
		tabHost.addTab(tab1);


		Intent intent2 = new Intent();
		intent2.putExtra("index", getIntent().getIntExtra("index", 1));
		intent2.putExtra("type", BLA_SeniorStudyWordActivity.TYPE_DOUBLE);

		intent2.setClass(this, BLA_SeniorStudyWordActivity.class);
		tab1 = tabHost.newTabSpec("词语").setIndicator("词语").setContent(intent2);
		//向tabhost容器中加入选项卡
		tabHost.addTab(tab1);


		Intent intent3 = new Intent();
		intent3.putExtra("index", getIntent().getIntExtra("index", 1));

		intent3.setClass(this, SeniorSentencesStudyActivity.class);
		tab1 = tabHost.newTabSpec("句子").setIndicator("句子").setContent(intent3);
		//向tabhost容器中加入选项卡
		tabHost.addTab(tab1);

		// Tab 0 is the letter tab when it was added and the single-character tab otherwise.
		tabHost.setCurrentTab(0);

	}

	/**
	 * Set in onCreate from getTabHost and used by the label handlers to switch tabs.
	 */
	private TabHost tabHost;
	/**
	 * Raw lesson text from the matching module's resDetail, split per lesson in onCreate.
	 */
	public String mPingYing;
	/**
	 * Resets all three labels to white with grey text, then paints only label i blue with white
	 * text; an i outside 1 to 3 leaves all three plain.
	 */
	public void update(int i) {
		mTVtext1.setBackgroundColor(Color.parseColor("#369fff"));
		mTVtext1.setTextColor(Color.parseColor("#ffffff"));
		mTVtext1.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext1.setTextColor(Color.parseColor("#666666"));

		mTVtext2.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext2.setTextColor(Color.parseColor("#666666"));

		mTVtext3.setBackgroundColor(Color.parseColor("#ffffff"));
		mTVtext3.setTextColor(Color.parseColor("#666666"));

		switch (i) {
			case 1:
				mTVtext1.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext1.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				mTVtext2.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext2.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 3:
				mTVtext3.setBackgroundColor(Color.parseColor("#369fff"));
				mTVtext3.setTextColor(Color.parseColor("#ffffff"));
				break;
			default:
				break;
		}
	}


	@Override
	protected void onDestroy() {
		Log.e(TAG, "pinyin==onDestroy");
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}





	/**
	 * Closes this screen whenever a JuniorBookStudyActivity.UpdatePages event arrives.
	 */
	@Subscriber
	public void onEventMainThread(JuniorBookStudyActivity.UpdatePages updatePages) {
		finish();
	}

	/**
	 * The BaseView callbacks are left empty, so nothing is shown for loading or error reports.
	 */
	@Override
	public void showLoading(String msg) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void tokenInvalid() {

	}

	@Override
	public void showError(BLAError err) {

	}

	@Override
	public void showError(String err) {

	}

	/**
	 * Sets the TimerService flag, gives the BLATimeRecorder instance a listener whose callbacks
	 * are all empty, and starts it.
	 */
	private void initTime() {

		TimerService.isShown = true;
		BLATimeRecorder.getInstance(this).setTimeRecorderListener(new BLATimeRecorder.BLATimeRecorderListener() {

			@Override
			public void timeRecorderDidCount() {
			}

			@Override
			public void timeRecorderDidTimeout() {

			}

			@Override
			public void timeRecorderDidPeriod() {

			}
		});
		BLATimeRecorder.getInstance(this).start();
	}

	/**
	 * After the idle timeout, stops the countdown and moves startTime to now, so the idle span is
	 * left out of onStop's total. The fixed value 20 is then submitted with the same code that
	 * onStop uses, and ProCheatModule is asked for the hang-up record, which answers through
	 * getProCheatSuccess or getProCheatFailure. Nothing is sent when there is no current user.
	 */
	@Override
	public void onTimeOut(Screensaver screensaver) {
		mScreensaver.stop();
		startTime = System.currentTimeMillis();

		BlpAppUser user = BLAApplication.getUser_2();
		if (user != null) {
			SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
			submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "1001", String.valueOf(20));
			ProCheatModule hangUpModule = new ProCheatModule(this, this);
			hangUpModule.getProCheat(user.getToken(), user.getId(), "0301");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch anywhere restarts the idle countdown before normal dispatch.
		mScreensaver.resetTime();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Parses the reply as a HangUpResultBean; a data value above 3 selects the penalty message, so
	 * 4 warns of a points deduction while 3 gives the plain pause notice.
	 */
	@Override
	public void getProCheatSuccess(String msg) {
		Gson gson = new Gson();
		startTime = System.currentTimeMillis();
		HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
		String showMsg;
		if (hangUpResultBean.getData() > 3) {
			showMsg = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
		} else {
			showMsg = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
		}
		//弹出对话框
		SweetAlertDialog hangUpDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText("挂机提示")
				.setContentText(showMsg)
				.setConfirmText("确认")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						mScreensaver.resetTime();
						startTime = System.currentTimeMillis();
						//隐藏对话框
						sweetAlertDialog.dismissWithAnimation();
					}
				});
		// The dialog cannot be dismissed by back or an outside tap, so confirm is the only exit;
		// it calls resetTime and moves startTime to now.
		hangUpDialog.setCancelable(false);
		hangUpDialog.show();
	}

	@Override
	public void getProCheatFailure() {
		// On failure no dialog appears; the countdown is reset and timing resumes from now.
		mScreensaver.resetTime();
		startTime = System.currentTimeMillis();
	}
}
