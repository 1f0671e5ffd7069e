/*
 * Hosts the expanded-practice screen: on creation it finds the module named 拓展练习 in the shared
 * grade result, reads its paperId from the module's JSON detail and adds a
 * BLAExpandPracticeFragment carrying the paper and resource ids into the result container. Study
 * time runs from onStart to onStop and is uploaded in onStop in whole minutes. A screensaver
 * timer, started in onStart and reset on every touch, calls onTimeOut after inactivity. That
 * reports time and asks ProCheatModule for an idle check, and its success or failure callback
 * restarts timing so the idle stretch is not counted.
 */
package com.iflytek.bla.activities.grade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.fragments.grade.BLAExpandPracticeFragment;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 名 称：ExpandPracticeActivity
 * 内容摘要：
 * 拓展练习
 */
public class ExpandPracticeActivity extends BLABaseActivity implements ProCheatView, OnTimeOutListener {
    private static final String TAG = ExpandPracticeActivity.class.getSimpleName();
    @Bind(R.id.expand_bookpractive_result)
    FrameLayout bookpractiveResult;
    private Screensaver mScreensaver;

    /**
     * Argument keys for the fragment bundle; only PAPERID and RESID are put into the bundle here.
     */
    public static final String EXPAND_PRACTICE_EVENT_NAME = "PRACTICE";
    public static final String EXPAND_PRACTICE_PAPERID = "PAPERID";
    public static final String EXPAND_PRACTICE_RESID = "RESID";
    public static final String EXPAND_PRACTICE_REDO = "REDO";

    /**
     * Start of the current timed stretch; set in onStart and reset after an idle check or its
     * dialog, so onStop uploads only the time since the last reset.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        setContentView(R.layout.activity_expand_practice);
        ButterKnife.bind(this);
        getPracticeData();
    }

    /**
     * Does nothing when BLAApplication.result is null. Every module whose name matches adds its
     * own fragment under the same class-name tag. A detail that is not valid JSON is logged and
     * skipped, and optString supplies its default instead of throwing when paperId is absent.
     */
    private void getPracticeData() {
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                GradeResourceBean.DataListBean dataListBean = BLAApplication.result.getDataList().get(i);
                if ("拓展练习".equals(dataListBean.getModuleName())) {
                    String mResId = dataListBean.getResId();
                    String resDetail = dataListBean.getResDetail();
                    try {
                        String paperId = new JSONObject(resDetail).optString("paperId");

                        BLAExpandPracticeFragment blaBookPracticeFragment = new BLAExpandPracticeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(EXPAND_PRACTICE_PAPERID, paperId);
                        bundle.putString(EXPAND_PRACTICE_RESID, mResId);
                        blaBookPracticeFragment.setArguments(bundle);
                        // Adds rather than replaces, so the fragment sits on top of whatever the
                        // container already holds; commit is asynchronous, so the fragment appears
                        // after onCreate returns.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.expand_bookpractive_result, blaBookPracticeFragment, blaBookPracticeFragment.getClass().getSimpleName())
                                .commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    protected void onStart() {
        mStartTime = System.currentTimeMillis();
        // 初始化屏保
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        Log.e(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        //上传当前的学习时长
        long endTime = System.currentTimeMillis();
        // Elapsed seconds become minutes rounded half up: 90 s gives 1.5 + 0.5 = 2.0, cast to 2;
        // 29 s gives about 0.98, cast to 0, so stretches under 30 s are not uploaded.
        long second = (endTime - mStartTime) / 1000;
        int sendTime = (int) (second / 60.0 + 0.5);
        if (sendTime > 0) {
            //更新数据
            BlpAppUser user = BLAApplication.getUser_2();
            if (user == null) {
                user = BLADataApplication.getApplication().getUserService().getLastUser();
            }
            SubmitLearnTimeToWebModule module = new SubmitLearnTimeToWebModule(this);
            // Submitted with module code 1006, the same code onTimeOut uses.
            module.submitLearnTime(user.getId(), user.getMobile(), "1006", String.valueOf(sendTime));
        }
        // Tears down the timer so no timeout is delivered while the activity is stopped; onStart
        // starts it again.
        mScreensaver.destory();
        super.onStop();
    }

    /**
     * Neither calls super nor writes to the bundle, so nothing is saved for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {
        // A visible practice fragment handles back itself, and any other visible fragment gets the
        // default back. With no visible fragment, back gets the default back too.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean handled = false;
        // The null check on the list covers the case where the manager reports no fragments at
        // all.
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible()) {
                handled = true;
                if (fragment.getClass().getSimpleName().equals(BLAExpandPracticeFragment.class.getSimpleName())) {
                    ((BLAExpandPracticeFragment)fragment).onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onTimeOut(Screensaver screensaver) {
        // Stops the timer first; the idle-check callbacks and the dialog later call resetTime.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
            // Reports a fixed 20 minutes rather than measured time, then requests an idle check
            // with code 0307; without a user neither call is made.
            submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "1006", String.valueOf(20));
            ProCheatModule proCheatModule = new ProCheatModule(this, this);
            proCheatModule.getProCheat(user.getToken(),user.getId(), "0307");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere, including inside the fragment, restarts the inactivity countdown
        // before normal dispatch.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    //挂机成功
    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        // Resetting the start time excludes the idle stretch from the next upload in onStop.
        mStartTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
        String showMsg = "";
        // getData is compared with 3: above 3 shows the penalty notice, 3 or less the
        // paused-timing notice.
        if (hangUpResultBean.getData() > 3) {//大于3次的提示
            showMsg = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        } else {
            showMsg = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        SweetAlertDialog hangUpDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("挂机提示")
                .setContentText(showMsg)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Reading the dialog counts as idle too, so confirm resets both the
                        // countdown and the start time once more.
                        mScreensaver.resetTime();
                        mStartTime = System.currentTimeMillis();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Not cancelable, so the dialog can only be closed with the confirm button.
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }

    //挂机失败
    @Override
    public void getProCheatFailure() {
        // On failure no dialog appears; the countdown and timing simply resume from now.
        mScreensaver.resetTime();
        mStartTime = System.currentTimeMillis();
    }

}
