/*
 * Runs one game level: it reads the level from the fragment arguments, asks PlayModule for its
 * words and sentences, shuffles them into one list and shows each item in its own child fragment
 * inside frameGame. RxBus events drive progress, where a correct answer advances the index and a
 * wrong one costs a heart. Clearing the list scores stars from the hearts left, saves and uploads
 * the record and points, and shows a success dialog; losing all hearts offers a restart. It also
 * times each visible stretch between onResume and onPause, and uses a Screensaver timeout to
 * report idle time and run a hang-up check.
 */
package com.iflytek.bla.fragments.game;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.bean.LearnInfoBean;
import com.iflytek.bla.bean.LearnInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.fragments.foundation.BLAFoundationMainFragment;
import com.iflytek.bla.module.game.PlayModule;
import com.iflytek.bla.module.game.view.PlayView;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.BLASoundUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.LevelDate;
import com.iflytek.bla.vo.net.LevelSentence;
import com.iflytek.bla.vo.net.LevelWord;
import com.iflytek.bla.vo.net.LowLevel;
import com.iflytek.bla.vo.net.base.BLAError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 游戏关卡主页面
 */
public class BLAGameMainFragment extends BLABaseFragment implements PlayView, OnTimeOutListener, ProCheatView {

    //统计游戏时长
    private long startTime; //开始时间
    private long endTime;   //结束时间
    /**
     * Whole seconds between startTime and endTime, computed in onPause and then rounded to minutes
     * for upload.
     */
    private int time;       //游戏时长（秒）

    /**
     * Max is the item count and progress is the 1-based position, so the bar fills on the last
     * item.
     */
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.tvPb)
    TextView tvPb;
    /**
     * Shows heartCount; updated by getRes, startGame and fail.
     */
    @Bind(R.id.tvHeart)
    TextView tvHeart;

    /**
     * Made visible by getResFail and hidden again at the start of getRes; btRetry inside it
     * reloads.
     */
    @Bind(R.id.rlError)
    RelativeLayout rlError;
    @Bind(R.id.btRetry)
    Button btRetry;

    @Bind(R.id.frameGame)
    FrameLayout frameGame;

    private LowLevel level;
    /**
     * Kept from the last getRes; if a later getRes receives null, these earlier lists are reused.
     */
    private ArrayList<LevelWord> wordList;
    private ArrayList<LevelSentence> sentenceList;

    private Screensaver mScreensaver;
    /**
     * Gates the work in onPause. initData sets it, and it flips back to false once a nonzero
     * minute count has been submitted, so later pauses neither upload nor log until initData runs
     * again.
     */
    private boolean refreshTime = false;

    /**
     * Holds the success or failure dialog so their button listeners can dismiss it; each new
     * dialog replaces the reference.
     */
    private Dialog dialog;

    /**
     * Subscribes to the two RxBus events that report answers: MSG_GAME_GOON calls goon and
     * MSG_GAME_FAIL calls fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //选对
        RxBus.with(this).setEvent(BLAEvents.MSG_GAME_GOON)
                .onNext(new Action1<BLAEvents<?>>() {
                    @Override
                    public void call(BLAEvents<?> event) {
                        goon();
                    }
                }).create();

        //选错
        RxBus.with(this).setEvent(BLAEvents.MSG_GAME_FAIL)
                .onNext(new Action1<BLAEvents<?>>() {
                    @Override
                    public void call(BLAEvents<?> event) {
                        fail();
                    }
                }).create();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_game_main;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        super.initData();
        initResources();

        refreshTime = true;
    }

    private BlpAppUser user;
    private PlayModule playModule;
    private Object resource;

    private List<Object> resources;
    /**
     * 0-based position in resources; reset sets it back to 0.
     */
    private int currentIndex = 0;
    /**
     * Hearts left, starting at 5; fail takes one, and goon turns the remainder into stars.
     */
    private int heartCount = 5;

    /**
     * PlayModule callback with the level data. Words come first and sentences after, then the
     * whole list is shuffled so the order changes on each play. For example, 3 words and 2
     * sentences give 5 items in random order.
     */
    @Override
    public void getRes(LevelDate date) {
        rlError.setVisibility(View.GONE);

        if (date != null) {
            wordList = date.getDataList();
            sentenceList = date.getData2List();
        }
        resources = new ArrayList<>();
        if (wordList != null && wordList.size() > 0) {
            resources.addAll(wordList);
        }
        if (sentenceList != null && sentenceList.size() > 0) {
            resources.addAll(sentenceList);
        }
        // The list is empty only when neither list had items; startGame then shows the load error.
        if (resources != null && resources.size() > 0) {
            Collections.shuffle(resources);
        }

        tvHeart.setText("" + heartCount);
        startGame();
    }

    @Override
    public void getResFail() {
        rlError.setVisibility(View.VISIBLE);
    }

    /**
     * The confirm button reruns initData, which also re-arms refreshTime; the cancel button leaves
     * through back.
     */
    @Override
    public void error(BLAError err) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("")
                .setContentText(err.getMsg())
                .setConfirmText("重试")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        initData();
                    }
                })
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        back();
                    }
                })
                .show();
    }

    /**
     * reset runs first, so a restart after failure begins at index 0 with 5 hearts. The user comes
     * from BLAApplication.getUser_2, falling back to the last user stored by the user service. The
     * request needs the token, the user id and the barrier id. With no arguments, no level or no
     * user, showError runs and no request is made.
     */
    private void initResources() {
        reset();
        playModule = new PlayModule(this, this);
        user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        Bundle bundle = getArguments();
        if (bundle != null && bundle.get("level") != null) {
            // The "level" argument must hold a LowLevel, or this cast throws.
            level = (LowLevel) bundle.get("level");
            if (user != null && level != null) {
                playModule.getRes(user.getToken(), user.getId(), level.getBarrierID());
            } else {
                showError("游戏资源加载错误");
            }
        } else {
            showError("游戏资源加载错误");
        }
    }

    private void reset() {
        currentIndex = 0;
        heartCount = 5;
    }

    /**
     * Shows the item at currentIndex with a 1-based count, so index 2 of 5 reads "3/5". Words go
     * to BLAGameWordcutFragment under key "word", sentences to BLAGameSentenceFragment under key
     * "sentence", and any other type shows the parse error.
     */
    private void startGame() {
        if (resources != null && resources.size() > 0) {
            pb.setMax(resources.size());
            pb.setProgress(currentIndex + 1);
            tvPb.setText((currentIndex + 1) + "/" + resources.size());
            tvHeart.setText("" + heartCount);
            resource = resources.get(currentIndex);
            if (resource instanceof LevelWord) {
                BLAGameWordcutFragment fragment = new BLAGameWordcutFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("word", (LevelWord) resource);
                fragment.setArguments(bundle);

                showFragment(R.id.frameGame, fragment, true);
            } else if (resource instanceof LevelSentence) {
                BLAGameSentenceFragment fragment = new BLAGameSentenceFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sentence", (LevelSentence) resource);
                fragment.setArguments(bundle);

                showFragment(R.id.frameGame, fragment, true);
            } else {
                showError("游戏资源解析错误");
            }
        } else {
            showError("游戏资源加载错误");
        }
    }

    /**
     * Advances to the next item; reaching the end of resources completes the level.
     */
    private void goon() {
        currentIndex++;
        if (currentIndex >= resources.size()) {
            //通关
            int starts;
            // Stars from the hearts left: 4 or 5 give 3 stars, 2 or 3 give 2, and anything lower
            // gives 1. Finishing with 3 hearts therefore scores 2 stars.
            if (heartCount >= 4) {
                starts = 3;
            } else if (heartCount >= 2 && heartCount < 4) {
                starts = 2;
            } else {
                starts = 1;
            }
            // Stars and hearts are written into level before saveRecord, so the saved and uploaded
            // record carries them.
            level.setStarNum(starts);
            level.setBloodNum(heartCount);
            playModule.saveRecord(level, user.getId());
            playModule.uploadRecord(user);

            // The points come from the user id and the level's order number and are uploaded with
            // the same "30000" value that the time uploads pass.
            int data = playModule.countGamePoint(user.getId(), level.getOrderNum());
            playModule.uploadPoint(user.getToken(), user.getId(), user.getOrgid(), "30000", data);

            BLASoundUtils.playSound(201);
            View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_game_succes, null);
            ImageView ivStart1 = (ImageView) body.findViewById(R.id.ivStart1);
            ImageView ivStart2 = (ImageView) body.findViewById(R.id.ivStart2);
            ImageView ivStart3 = (ImageView) body.findViewById(R.id.ivStart3);
            // The first starts images get tanchuang_xingxing_icon_s and the rest get
            // tanchuang_xingxing_icon_dis; 2 stars means two _s and one _dis.
            if (starts == 3) {
                ivStart1.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
                ivStart2.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
                ivStart3.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
            } else if (starts == 2) {
                ivStart1.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
                ivStart2.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
                ivStart3.setImageResource(R.mipmap.tanchuang_xingxing_icon_dis);
            } else {
                ivStart1.setImageResource(R.mipmap.tanchuang_xingxing_icon_s);
                ivStart2.setImageResource(R.mipmap.tanchuang_xingxing_icon_dis);
                ivStart3.setImageResource(R.mipmap.tanchuang_xingxing_icon_dis);
            }
            Button btBack = (Button) body.findViewById(R.id.btBack);
            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    popBackStack();
                }
            });
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(body);
            // Not cancelable, so btBack, which dismisses the dialog and pops this fragment, is the
            // only way out.
            dialog.setCancelable(false);
            dialog.show();

            //返回后游戏主页刷新
            EventBus.getDefault().post(new BLAFoundationMainFragment.UpdateNum());
        } else {
            // The next item's child fragment replaces the current one in frameGame.
            startGame();
        }
    }

    /**
     * Takes one heart per wrong answer. When the count reaches 0, the failure dialog offers
     * restart through initResources, which resets index and hearts and reloads from the server, or
     * leaving through popBackStack.
     */
    private void fail() {
        heartCount--;
        tvHeart.setText("" + heartCount);
        if (heartCount == 0) {
            BLASoundUtils.playSound(202);
            View body = getActivity().getLayoutInflater().inflate(R.layout.dialog_game_fail, null);
            Button btRestart = (Button) body.findViewById(R.id.btRestart);
            btRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    initResources();
                }
            });
            Button btBack = (Button) body.findViewById(R.id.btBack);
            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    popBackStack();
                }
            });
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(body);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * ButterKnife binds this to llBack; the error dialog's cancel button also calls it.
     */
    @OnClick(R.id.llBack)
    void back() {
        popBackStack();
    }


    /**
     * Reloads through initResources without touching refreshTime, unlike initData.
     */
    @OnClick(R.id.btRetry)
    void btRetry() {
        initResources();
    }

    /**
     * Records the start of each visible stretch, so every resume-to-pause period is timed on its
     * own.
     */
    @Override
    public void onResume() {
        Log.e("游戏时长： ", "开始时间");
        if (startTime != 0) startTime = 0;
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Gets the Screensaver from getInstence, registers this fragment for onTimeOut and starts it;
     * onStop and onDestroy call destory on it.
     */
    @Override
    public void onStart() {
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        mScreensaver.destory();
        super.onStop();
    }

    /**
     * Converts the visible stretch to minutes rounded to nearest, because the cast truncates
     * time/60.0+0.5. For example, 89 s gives 1.98 and 1 minute, 90 s gives 2, and 29 s gives 0, so
     * nothing is submitted. The learning-track log entry is still written with that minute count,
     * even with 0 minutes or no user, as long as refreshTime was true.
     */
    @Override
    public void onPause() {
        if (refreshTime) {
            Log.e("游戏时长： ", "结束时间");
            if (endTime != 0) endTime = 0;
            endTime = System.currentTimeMillis();
            time = (int) ((endTime - startTime) / 1000);
            int minute = (int) (time / 60.0 + 0.5); //分钟
            BlpAppUser user = BLAApplication.getUser_2();
            if (user != null && minute > 0) {
                // Counts submissions for the log line only.
                num++;
                Log.e("游戏时长上传次数： ", String.valueOf(num));
                //提交学习时长
                new SubmitLearnTimeToWebModule(this).submitLearnTime(user.getId(), user.getMobile(), "30000", String.valueOf(minute));
                refreshTime = !refreshTime;
            }
            //练习轨迹埋点记录
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            LearnInfoBean learnInfoBean = new LearnInfoBean();
            learnInfoBean.setLearnTime(String.valueOf(minute));
            LearnInputData inputData = new LearnInputData();
            inputData.setUserInfo(userInfo);
            inputData.setLearnInfo(learnInfoBean);
            Gson gson = new Gson();
            String learnInfo = gson.toJson(inputData);

            LoggerStaticUtil.updateLog("20250101", "2025", "", "", learnInfo);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mScreensaver.destory();
        super.onDestroy();
    }

    /**
     * Number of time submissions made from onPause; it is read only for logging.
     */
    int num = 0;

    /**
     * On an idle timeout this stops the screensaver and submits a fixed 20 minutes. It then asks
     * ProCheatModule with "0500", and the answer arrives in getProCheatSuccess or
     * getProCheatFailure.
     */
    @Override
    public void onTimeOut(Screensaver screensaver) {
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            //提交学习时长
            new SubmitLearnTimeToWebModule(this).submitLearnTime(user.getId(), user.getMobile(), "30000", String.valueOf(20));
            new ProCheatModule(this, this).getProCheat(user.getToken(), user.getId(), "0500");
        }
    }

    /**
     * Parses the response into HangUpResultBean, whose data picks the message: a value above 3,
     * for example 4, gives the penalty warning and any lower value gives the pause notice.
     * startTime is reset at once and again on confirm, so neither the idle gap nor the time spent
     * on the dialog counts toward the next onPause.
     */
    @Override
    public void getProCheatSuccess(String response) {
        Gson gson = new Gson();
        HangUpResultBean hangUpResultBean = gson.fromJson(response, HangUpResultBean.class);

        int data = hangUpResultBean.getData();

        //重新开始计时
        startTime = System.currentTimeMillis();
        //弹出对话框
        String message = "";
        if (data > 3) {
            message = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        } else {
            message = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        SweetAlertDialog builder = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("挂机提示")
                .setContentText(message)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mScreensaver.resetTime();
                        startTime = System.currentTimeMillis(); //开始计时
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Not cancelable, so the confirm button is the only way out, and it also resets the idle
        // timer.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void getProCheatFailure() {
        // Resets the idle timer and the start time without showing a dialog.
        mScreensaver.resetTime();
        startTime = System.currentTimeMillis(); //重新获取计时开始时间
    }

    //有触摸操作时重置挂机计时
    public void dispatchTouchEvent() {
        // Takes no touch event, so it runs only when called explicitly; each call restarts the
        // countdown that leads to onTimeOut.
        mScreensaver.resetTime();
    }
}
