/*
 * Hosts the pinyin or textbook study screen: it reads the launch extras, picks the title from the
 * type and places a study fragment configured with type and index. It also exposes recording
 * helpers (AudioPrepare, tooShort, cancelRecord, outRect, reset) for callers. Recording flows from
 * the audio manager's prepared callback through a main-thread handler, which shows the recording
 * dialog and starts a polling thread. That thread adds elapsed time and requests voice-level
 * updates until isRecording is cleared. Visible time is measured from onStart to onStop, and
 * onStop reports it, along with the shared time recorder's count, under the branch matching the
 * title. A screensaver timeout reports a fixed amount, requests an idle check and may show a
 * blocking warning whose confirmation restarts the timing.
 */
package com.iflytek.bla.activities.foundation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.bean.ClassInfoBean;
import com.iflytek.bla.bean.ClassInputData;
import com.iflytek.bla.bean.LearnInfoBean;
import com.iflytek.bla.bean.LearnInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.fragments.foundation.BLAPinYinFragment;
import com.iflytek.bla.module.common.view.BaseView;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.TimeRecorder.BLATimeRecorder;
import com.iflytek.bla.utils.TimeRecorder.TimerService;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.view.record.AudioManager;
import com.iflytek.bla.view.record.DialogManager;
import com.iflytek.bla.vo.db.BlpAppUser;

public class BLAPinyinActivity extends BLABaseActivity implements AudioManager.AudioStageListener, BaseView, OnTimeOutListener, ProCheatView {

    /**
     * 开始录音
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    /**
     * 开始更新录音音量大小
     */
    private static final int MSG_VOICE_CHANGE = 0x111;
    /**
     * 取消dialog显示
     */
    private static final int MSG_DIALOG_DIMISS = 0x112;

    /**
     * 所有要用到的组件
     */
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    private Screensaver mScreensaver;

    /**
     * 录音是否备好
     */
    public volatile boolean isRecording = false;

    /**
     * 时间
     */
    private volatile float mTime = 0;

    // 页面是否已销毁 / 是否正在显示，用于决定是否弹出挂机提示
    private boolean isFinish = false;
    private boolean isShow = false;

    @Bind(R.id.fragment_content)
    View fragmentLayout;

    @Bind(R.id.tvTitle)
    TextView titleView;

    //课程学习当前的index
    public int index;
    //课程ID
    private String resId;

    private BLAPinYinFragment blaPinYinFragment;


    /**
     * Wall-clock millis when the page became visible; onStart sets it, and the idle-check paths
     * move it forward so idle time is left out.
     */
    private long startTime;
    private long endTime;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //这个是从课程传递过来的数据
    public int type;
    /**
     * Type value that switches the title to textbook study; any other type, including the default
     * 0, keeps the pinyin title.
     */
    public static final int TYPE_FROM_GRADE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin);
        ButterKnife.bind(this);
        initView();
        initTime();
    }

    private void initView() {
        isShow = true;
        // Missing extras give 0 for type and index, and null for classId.
        type = getIntent().getIntExtra("type", 0);
        index = getIntent().getIntExtra("index", 0);
        resId = getIntent().getStringExtra("classId");


        titleView.setText("拼音学习");

        if (type == TYPE_FROM_GRADE) {
            titleView.setText("课本学习");
        }
        mDialogManager
                = new DialogManager(BLAPinyinActivity.this);
        String dir = BLAFileUtils.getAppSavePath()
                + "study/useraudio/" + "temp/";
        // The audio manager is obtained for a temp folder under the app save path, and this
        // activity registers so its stage callbacks, such as wellPrepared, come here.
        mAudioManager = AudioManager
                .getInstance(dir);

        mAudioManager.setOnAudioStageListener(this);



        blaPinYinFragment = new BLAPinYinFragment();
        blaPinYinFragment.setType(type);
        blaPinYinFragment.setIndex(index);
      // Replaces the container's content with the configured fragment, tagged by its class name.
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, blaPinYinFragment, BLAPinYinFragment.class.getName())
                      .commit();

    }

    /**
     * Marks the timer as shown and starts the shared time recorder with a listener whose callbacks
     * do nothing.
     */
    private void initTime(){
        TimerService.isShown = true;

        BLATimeRecorder.getInstance(this).setTimeRecorderListener(new BLATimeRecorder.BLATimeRecorderListener() {
            @Override
            public void timeRecorderDidCount() {

            }

            @Override
            public void timeRecorderDidPeriod() {

            }

            @Override
            public void timeRecorderDidTimeout() {

            }
        });

        BLATimeRecorder.getInstance(this).start();
    }

    /**
     * Clears the shown flag and the recorder listener before finishing; the system back key is
     * routed here too.
     */
    @OnClick(R.id.llBack)
    void back() {
        TimerService.isShown = false;
        BLATimeRecorder.getInstance(this).setTimeRecorderListener(null);
        finish();
    }

    @Override
    protected void onResume() {
        TimerService.isShown = true;
        BLATimeRecorder.getInstance(this).resume();
        super.onResume();
    }


    @Override
    protected void onStart() {
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        if(startTime!=0){
            startTime=0;
        }
        // Visible time is measured from here to onStop.
        startTime=System.currentTimeMillis();


        super.onStart();

    }


    @Override
    protected void onStop() {
        mScreensaver.destory();
        if(endTime!=0){
            endTime=0;
        }

        endTime=System.currentTimeMillis();
        int time = (int) ((endTime-startTime)/1000);
        // Elapsed seconds become whole minutes, rounding half up: 150 s gives 2.5 + 0.5 = 3.0, so
        // 3; 89 s gives about 1.48 + 0.5, so 1.
        time= (int) (time/60.0+0.5);

        int learnTime = BLATimeRecorder.getInstance(this).getTime();
        // The recorder's count goes through the same divide-by-60 rounding, e.g. 90 gives 1.5 +
        // 0.5, so 2.
        learnTime = (int)(learnTime/60.0+0.5);

        BlpAppUser user = BLAApplication.getUser_2();
        // Falls back to the last stored user when the application holds none.
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // The branch is chosen by the title text set in initView, so changing those strings
        // changes what gets reported. This branch logs the recorder-based minutes as JSON and
        // submits the onStart-based minutes with its code.
        if (titleView.getText().toString().equals("拼音学习")) {
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            LearnInfoBean learnInfoBean = new LearnInfoBean();
            learnInfoBean.setLearnTime(String.valueOf(learnTime));
            LearnInputData learnInputData = new LearnInputData();
            learnInputData.setUserInfo(userInfo);
            learnInputData.setLearnInfo(learnInfoBean);

            Gson gson = new Gson();
            String json = gson.toJson(learnInputData);
            LoggerStaticUtil.updateLog("20250103", "2025", "", "", json);
            Log.e("PinYinActivity", "onPause1 拼音学习");

            SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(BLAPinyinActivity.this);
            submitLearnTimeToWebModule.submitLearnTime(user.getId(),user.getMobile(),"10000",String.valueOf(time));

        } else if (titleView.getText().toString().equals("课本学习")) {
            // Same as the pinyin branch, except that the logged JSON also carries the class ID
            // from the launch extras and a different code is submitted.
            Log.e("PinYinActivity", "onPause 课本学习");
            //上传课本学习的时长
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            ClassInfoBean classInfoBean = new ClassInfoBean();
            classInfoBean.setLearnTime(String.valueOf(learnTime));
            classInfoBean.setClassId(resId);
            ClassInputData classInputData = new ClassInputData();
            classInputData.setUserInfo(userInfo);
            classInputData.setClassInfo(classInfoBean);
            Gson gson = new Gson();
            String json = gson.toJson(classInputData);
            LoggerStaticUtil.updateLog("20260103", "2026", "", "", json);

            SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(BLAPinyinActivity.this);
            submitLearnTimeToWebModule.submitLearnTime(user.getId(),user.getMobile(),"1003",String.valueOf(time));

        }
        Log.e("PinYinActivity", "onPause");
        // The recorder is destroyed on every stop and the shown flag cleared.
        BLATimeRecorder.getInstance(this).destroy();
        TimerService.isShown = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These flags keep the idle warning dialog from appearing once the activity is destroyed.
        isFinish = true;
        isShow = false;

    }

    @Override
    public void wellPrepared() {
        // Posts to the handler so the dialog and polling thread start on the handler's thread,
        // whatever thread called this.
        mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * Polls every 100 ms while recording. Under the activity's lock it adds 0.1 s only if
     * recording is still on, so a reset() made during the sleep is not undone. It then requests a
     * voice-level redraw; ten ticks give about 1.0.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    synchronized (BLAPinyinActivity.this) {
                        if (isRecording) {
                            mTime += 0.1f;
                        }
                    }
                    mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created with no looper argument during activity construction, so its messages run on the
     * main thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED: {
                    mDialogManager.showRecordingDialog();
                    // Set before the thread starts so its loop does not exit at once.
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                }
                case MSG_VOICE_CHANGE :{
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                }
                case MSG_DIALOG_DIMISS :{
                    mDialogManager.dimissDialog();
                    break;
                }
            }
        }
    };

    /**
     * 准备audio
     */
    public void AudioPrepare() {
        mAudioManager.prepareAudio();
    }

    public AudioManager getmAudioManager() {
        return mAudioManager;
    }

    public DialogManager getmDialogManager() {
        return mDialogManager;
    }

    public float getmTime() {
        return mTime;
    }


    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void tooShort() {
        mDialogManager.tooShort();
        mAudioManager.cancel();
        // The too-short notice stays up for 1.3 s before the handler dismisses it.
        mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
    }

    public void cancelRecord() {
        mAudioManager.cancel();
        mDialogManager.dimissDialog();
    }

    public void reset() {
        // Locks the same object as the polling thread, so isRecording and mTime clear together;
        // the polling loop then ends.
        synchronized (this) {
            isRecording = false;
            mTime = 0;
        }
    }

    public void outRect(){
        mDialogManager.outRect();
        // After 1 s, the recording is canceled, the dialog closed and the state reset.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAudioManager.cancel();
                mDialogManager.dimissDialog();
                reset();
            }
        },1000);
    }
    @Override
    public void onBackPressed() {
        back();
    }


    @Override
    public void onTimeOut(Screensaver screensaver) {
        // Stops the screensaver. When a user is logged in, it submits a fixed 20 under the code
        // matching the title and requests the idle check, whose result arrives in
        // getProCheatSuccess or getProCheatFailure.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            if (titleView.getText().toString().equals("拼音学习")) {
                SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(BLAPinyinActivity.this);
                submitLearnTimeToWebModule.submitLearnTime(user.getId(),user.getMobile(),"10000",String.valueOf(20));

            } else {
                SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(BLAPinyinActivity.this);
                submitLearnTimeToWebModule.submitLearnTime(user.getId(),user.getMobile(),"1003",String.valueOf(20));
            }
        }
        if (user != null) {
            if (titleView.getText().toString().equals("拼音学习")) {
                ProCheatModule proCheatModule = new ProCheatModule(this, this);
                proCheatModule.getProCheat(user.getToken(), user.getId(), "0501");
            } else if (titleView.getText().toString().equals("课本学习")) {
                ProCheatModule proCheatModule = new ProCheatModule(this, this);
                proCheatModule.getProCheat(user.getToken(), user.getId(), "0304");
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the screensaver countdown.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        // Moves the visible-time start forward so the idle period is left out of the next onStop
        // report.
        startTime=System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
        String showMsg;
        // The response's data count picks the message: above 3, e.g. 4, shows the penalty warning;
        // 3 or less shows the pause notice.
        if (hangUpResultBean.getData() > 3) {
            showMsg = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        } else {
            showMsg = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }

        SweetAlertDialog hangUpDialog = new SweetAlertDialog(BLAPinyinActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("挂机提示")
                .setContentText(showMsg)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming restarts both the idle countdown and the visible-time start.
                        mScreensaver.resetTime();
                        startTime=System.currentTimeMillis();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

        // The back key cannot dismiss the dialog; it is shown only while the activity is alive and
        // showing.
        hangUpDialog.setCancelable(false);
        if(!isFinish && isShow){
            hangUpDialog.show();
        }
    }

    @Override
    public void getProCheatFailure() {
        // On failure no dialog appears; the countdown and the visible-time start are simply reset.
        mScreensaver.resetTime();
        startTime=System.currentTimeMillis();
    }
}
