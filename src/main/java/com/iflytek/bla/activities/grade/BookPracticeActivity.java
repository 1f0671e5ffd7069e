/*
 * Hosts the after-class practice screen. onCreate takes the grade resource result held on
 * BLAApplication and adds a practice fragment for each item whose module name matches. Between
 * onStart and onStop, a shared Screensaver watches for inactivity. onStop reports the time since
 * mStartTime as learning minutes. A timeout reports a fixed amount and asks the server to check
 * for idling; the reply resets mStartTime and may show a dialog. An EventBus UpdatePages event
 * closes the screen.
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
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.fragments.grade.BLABookPracticeFragment;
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
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BookPracticeActivity extends BLABaseActivity implements OnTimeOutListener, ProCheatView {
    private static final String TAG = BookPracticeActivity.class.getSimpleName();
    /**
     * Keys for the Bundle that getPracticeData builds as the fragment's arguments.
     */
    public static final  String BOOK_PRACTICE_PAPERID="PAPERID";
    public static final  String BOOK_PRACTICE_RESID="RESID";
    public static final  String BOOK_PRACTICE_EVENT_NAME="PRACTICE";
    public static final  String BOOK_PRACTICE_REDO="REDO";
    @Bind(R.id.bookpractive_result)
    FrameLayout bookpractiveResult;
    /**
     * Set in onStart; onStop and dispatchTouchEvent both use it, so they rely on onStart having
     * run first.
     */
    private Screensaver mScreensaver;
    /**
     * Wall-clock start of the counted practice span. It is reset in onStart and whenever the idle
     * check finishes, so onStop only reports time since then.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate");
        // Registered here and unregistered in onDestroy, so the UpdatePages subscriber receives
        // events for the activity's whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_book_practice);
        ButterKnife.bind(this);
        // Runs after setContentView so that the container R.id.bookpractive_result exists when
        // fragments are added into it.
        getPracticeData();

    }
    private void getPracticeData(){
        // With no stored result nothing is added and the container stays empty. The loop does not
        // stop at the first match: every matching item adds its own fragment to the same
        // container.
        if (BLAApplication.result != null) {
            for (int i = 0; i <BLAApplication.result.getDataList().size() ; i++) {
                GradeResourceBean.DataListBean dataListBean = BLAApplication.result.getDataList().get(i);
                if ("课后练习".equals(dataListBean.getModuleName())){
                    String mResId = dataListBean.getResId();
                    String resDetail = dataListBean.getResDetail();

                    try {
                        // optString does not throw when paperId is absent. Malformed resDetail
                        // JSON throws JSONException, and that item is skipped after a printed
                        // stack trace.
                        String paperId =new JSONObject(resDetail).optString("paperId");

                        BLABookPracticeFragment blaBookPracticeFragment =new BLABookPracticeFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString(BOOK_PRACTICE_PAPERID,paperId);
                        bundle.putString(BOOK_PRACTICE_RESID,mResId);
                        blaBookPracticeFragment.setArguments(bundle);
                        // The fragment is tagged with its simple class name; onBackPressed
                        // recognises it by comparing class names, not by tag.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.bookpractive_result,blaBookPracticeFragment,blaBookPracticeFragment.getClass().getSimpleName()).commit();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    @Override
    protected void onStart() {
        // Screensaver is a shared instance, so this activity makes itself the timeout listener on
        // each start. Touches reset its timer through dispatchTouchEvent.
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        Log.e(TAG,"onStart");
        mStartTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        long endTime = System.currentTimeMillis();
        // Seconds are truncated first, then rounded to the nearest minute. 89 s gives 89/60.0+0.5
        // = 1.98, so 1 minute. 29 s gives 0.98, so 0 and nothing is sent. 30 s gives exactly 1.
        long l = (endTime - mStartTime) / 1000;
        int practiceTime = (int)((l /60.0) +0.5);
        if(practiceTime>0){
            // When the application holds no user, the user JSON saved under "userBean" in
            // NSharedPreferences is tried; if neither yields a user, no time is submitted.
            BlpAppUser user = BLAApplication.getUser_2();
            if (user == null) {
                String userJson = NSharedPreferences.getInstance(BLAApplication.getApplication()).get("userBean", null);
                user = new Gson().fromJson(userJson, BlpAppUser.class);
            }
            if (user != null) {
                new SubmitLearnTimeToWebModule(this).
                        submitLearnTime(user.getId(), user.getMobile(), "1004", String.valueOf(practiceTime));
            }
        }
        // Destroyed on every stop and fetched again in the next onStart.
        mScreensaver.destory();
        Log.e(TAG,"onStop");
        super.onStop();
    }

    /**
     * Super is not called, so the base activity saves no instance state, fragment state included.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        List<Fragment> mfragments =getSupportFragmentManager().getFragments();
        boolean handled = false;
        // The null check is part of the loop condition, so a null fragment list just leaves
        // handled false.
        for (int i = 0; mfragments != null && i < mfragments.size(); i++) {
            Fragment fragment = mfragments.get(i);
            if(fragment!=null&& fragment.isVisible()){
                handled = true;
                // A visible practice fragment handles back itself; the activity's default back
                // runs for other visible fragments, or when no fragment is visible.
                if(fragment.getClass().getSimpleName().equals(BLABookPracticeFragment.class.getSimpleName())){
                    ((BLABookPracticeFragment)fragment).onBackPressed();
                }else{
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
        Log.e(TAG,"onDestroy");
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    /**
     * Any posted UpdatePages event closes this screen, whatever it contains.
     */
    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event){
        finish();
    }

    @Override
    public void onTimeOut(Screensaver screensaver) {
        // The timer is stopped before reporting. Unlike onStop, there is no stored-preference
        // fallback here, so without an application user nothing is sent.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            // A timeout always submits 5*4 = 20 as the practice time, not the measured span. It
            // then asks the server, with code "0305", to check for idling; the reply arrives in
            // getProCheatSuccess or getProCheatFailure.
            new SubmitLearnTimeToWebModule(this).
                    submitLearnTime(user.getId(), user.getMobile(), "1004",String.valueOf(5 * 4));
            //调用server进行检测
            new ProCheatModule(this, this).getProCheat(user.getToken(), user.getId(), "0305");

        }

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the idle countdown before normal dispatch, so only a span with no
        // touches reaches onTimeOut.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        // Restarting mStartTime here keeps the span before the timeout, which was already reported
        // as 20, from being counted again in onStop.
        mStartTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean =gson.fromJson(msg,HangUpResultBean.class);
        String showMsg;
        // The returned count picks the message. Above 3 (for example 4) gives the point-deduction
        // warning; 3 or below gives the paused-timing notice.
        if (hangUpResultBean.getData()>3){
            showMsg="您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        }else{
            showMsg="系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        SweetAlertDialog hangUpDialog =new SweetAlertDialog(BookPracticeActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("挂机提示")
                .setContentText(showMsg)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mScreensaver.resetTime();
                        mStartTime =System.currentTimeMillis();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Not cancelable, so only the confirm button dismisses it. Confirming resets the idle
        // timer and mStartTime again, so time spent reading the dialog is not counted.
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();

    }

    @Override
    public void getProCheatFailure() {
        // On a failed check, the idle timer and the practice span restart without showing any
        // dialog.
        mScreensaver.resetTime();
        mStartTime = System.currentTimeMillis();
    }

}
