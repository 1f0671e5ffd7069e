/*
 * Plays one lesson video in a VideoView with a spinner, play and pause buttons, a seek bar and a
 * fullscreen switch driven by the requested screen orientation, refreshing position and buffering
 * once a second through a main-thread handler. onCreate takes the video URL and resource id from
 * the shared module list in BLAApplication.result and starts the load, and initView sets the path,
 * seeks to the saved position and starts playback once prepared. onStart and onStop bracket a
 * session clock whose rounded minutes are submitted and logged, while a Screensaver time-out
 * submits a fixed amount and runs an idle check whose reply shows a dialog. The next-lesson button
 * either opens a book-study screen or requests the next resource, and onSuccess checks the exam
 * state in BLAApplication.ratingStudyResult before opening a preview screen and updating the
 * shared nextId and preId.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.bean.ClassInfoBean;
import com.iflytek.bla.bean.ClassInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.DisplayUtil;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.Utils;
import com.iflytek.bla.utils.VideoView;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoStudyActivity extends BLABaseActivity implements GainGradeResourceView, OnTimeOutListener, ProCheatView {
    /**
     * Message codes for the handler: PROGRESS drives the position refresh, FINISH reloads a video
     * that is not playing, and MESSAGEDELAYED is posted and removed by the seek bar listener and
     * falls through handleMessage with no action.
     */
    protected static final int MESSAGEDELAYED = 1;
    protected static final int PROGRESS = 0;
    private static final int FINISH = 2;

    /**
     * Last playback position in milliseconds; the PROGRESS loop writes it while the screen is
     * active and initView seeks to it, so a reload resumes where playback was.
     */
    public int globalPosition = 0;
    /**
     * Kept only when onCreate finds no matching module in BLAApplication.result; otherwise
     * replaced by that module's resource detail.
     */
    public String videoUrl = "http://media.example/download/studyperiod/1002/mp4/00010011002.mp4";
    /**
     * 线程
     */
    private Thread thread;
    /**
     * 是否退出
     */
    private boolean isDestroyed = false;

    private boolean isPlaying = false;
    /**
     * Set to true by the first load in onCreate, by play and pauseAndPlay, and by each pause;
     * while false, a play tap loads the video through initView instead of toggling.
     */
    private boolean hasPause = false;
    private Bitmap bitmap;
    /**
     * Wall-clock milliseconds bracketing one visible session: startTime is set in onStart and
     * again after the idle check, endTime in onStop, and time holds their difference in whole
     * seconds.
     */
    private long startTime, endTime;
    private int time;
    /**
     * 屏幕保护
     */
    private Screensaver mScreensaver;
    public boolean isOnRestart = false;

    /**
     * nextClickAble and hasNextClass gate gotoBookStudy. Both are reset to true in onStart and
     * onFailure, onSuccess sets both false when the next lesson's state is 0, and onDestroy clears
     * nextClickAble.
     */
    private boolean nextClickAble;
    private boolean hasNextClass = true;
    public int mCurrentGradeType;
    private ArrayList<GradeViewBean.DataListBean> list;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.seekbar_vidoe)
    SeekBar seekbar_vidoe;
    @Bind(R.id.tv_video_duration)
    TextView tv_video_duration;
    @Bind(R.id.tv_video_currenttime)
    TextView tv_video_currenttime;
    @Bind(R.id.next)
    TextView next;
    @Bind(R.id.prograssbar)
    public ProgressBar mProgressBar;
    @Bind(R.id.bt_play_small)
    ImageView bt_play_small;
    @Bind(R.id.videoview)
    public VideoView mVideoView;
    @Bind(R.id.play)
    public ImageView mIVplay;
    @Bind(R.id.rlNavBar)
    public RelativeLayout mRltop;
    @Bind(R.id.bottom)
    public LinearLayout mRlBottom;
    @Bind(R.id.rl_video)
    public RelativeLayout mRLvideo;
    @Bind(R.id.rl_seek)
    public RelativeLayout mRLseek;
    @Bind(R.id.relative_book_next)
    public RelativeLayout mLL;
    @Bind(R.id.bt_back)
    public ImageView mIVback;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    // 获取课时资源接口
    private GainGradeResourceModule mGainModule;
    private String resId;
    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread, and may touch views directly. PROGRESS reschedules itself every 1000 ms until
     * isDestroyed is set or its messages are removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPosition = 0;

            switch (msg.what) {
                case PROGRESS:
                    // 得到当前进度
                    currentPosition = VideoStudyActivity.this.mVideoView
                            .getCurrentPosition();
                    // isDestroyed is true between onStop and the next onStart or onRestart, so a
                    // position read while stopped does not overwrite the one saved for resuming.
                    if (!isDestroyed) {
                        globalPosition = currentPosition;
                    }
                    // 设置SeekBar进度
                    seekbar_vidoe.setProgress(globalPosition);
                    // 时间也要跟着设置
                    tv_video_currenttime.setText(new Utils()
                            .stringForTime(globalPosition));
                    // Secondary progress is the buffered share of the seek bar's max, which is the
                    // duration in ms: with max 200000 and 50 percent buffered, 200000 * 50 / 100
                    // gives 100000.
                    int buffer = mVideoView.getBufferPercentage();
                    int total = seekbar_vidoe.getMax();
                    int secondProgress = total * buffer;
                    seekbar_vidoe.setSecondaryProgress(secondProgress / 100);
                    // 循环
                    if (!isDestroyed)
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    break;
                case FINISH:
                    // Reloads from globalPosition only when a video view exists and is not
                    // playing, so running playback is left alone.
                    if (mVideoView != null && !mVideoView.isPlaying()) {

                        Log.e("vplayer", "videoview...is...retry...");
                        mVideoView.stopPlayback();
                        Log.e("mVideoView", "stopPlayback1");
                        initView();

                    }
                    break;
                case MESSAGEDELAYED:

                    break;
                default:
                    break;
            }

        }

    };

    @OnClick(R.id.llBack)
    public void close() {
        // Finishes only when MyUtils.isFastClick() returns true; otherwise the touch_double_toast
        // message is shown and the screen stays open.
        if (MyUtils.isFastClick()) {

            finish();
        } else {

            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.bt_play_small)
    public void pauseAndPlay() {

        Log.e("vplayer", "click...samll...play...");
        // While hasPause is false the video has not been loaded, so the spinner is shown and
        // initView loads it; the prepared listener later hides the spinner and starts playback.
        // Otherwise the tap toggles play and pause.
        if (hasPause == false) {
            hasPause = true;

            mProgressBar.setVisibility(View.VISIBLE);
            mIVplay.setVisibility(View.GONE);
            bt_play_small.setBackgroundResource(R.mipmap.pause_samll);
            initView();
            Log.e("vplayer", "init..to...start....");


        } else {
            setPlayAndPause();

            Log.e("vplayer", "start...to...setPlayAndPause....");
        }

    }

    @OnClick(R.id.relative_book_next)
    public void gotoBookStudy() {
        if (MyUtils.isFastClick()) {

            // The grade type from the intent picks the route. Only 1001 can request the next
            // lesson, and only when the book-study module has an empty resource detail.
            if (mCurrentGradeType == 1001) {
                if (BLAApplication.result != null) {
                    for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                        if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                            String mPingYing = BLAApplication.result.getDataList().get(i).getResDetail();
                            if (TextUtils.isEmpty(mPingYing)) {
                                list = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();


                                // hasNextClass is false after onSuccess found the next lesson
                                // locked; posting UpdatePages makes this activity's own subscriber
                                // finish it.
                                if (hasNextClass == false) {
                                    EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
                                    return;
                                }
                                if (nextClickAble == true) {

                                    // The module reports back through onSuccess or onFailure on
                                    // this activity, which implements GainGradeResourceView.
                                    mGainModule = new GainGradeResourceModule(this, VideoStudyActivity.this);

                                    // Falls back to the last stored user from the user service
                                    // when the application holds none.
                                    BlpAppUser user = BLAApplication.getUser_2();
                                    if (user == null) {
                                        user = BLADataApplication.getApplication().getUserService().getLastUser();
                                    }

                                    // nextId is cleared once the request succeeds. onSuccess
                                    // computes a fresh one from the returned resource.
                                    mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
                                }
                                // Returns even when nextClickAble is false, so this branch never
                                // reaches the book-study screen below.
                                return;
                            }
                        }

                    }
                }


                // Reached when result is null or no book-study module with an empty detail was
                // found; nextClickAble must be true for the screen to open.
                if (nextClickAble == true) {

                    Intent intent = new Intent(VideoStudyActivity.this, JuniorBookStudyActivity.class);
                    intent.putExtra("gradeType", mCurrentGradeType);
                    startActivity(intent);
                }
            } else {


                // Other grade types open this screen with no extras and without checking
                // nextClickAble.
                Intent intent = new Intent(VideoStudyActivity.this, SeiniorBookStudyActivity.class);
                startActivity(intent);

            }

        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.play)
    public void play() {
        if (hasPause == false) {
            hasPause = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mIVplay.setVisibility(View.GONE);
            bt_play_small.setBackgroundResource(R.mipmap.pause_samll);
            initView();
            Log.e("vplayer", "init..to...start....");


        } else {
            setPlayAndPause();

            Log.e("vplayer", "start...to...setPlayAndPause....");
        }

    }

    /**
     * Switches layout by the requested orientation. Portrait shows both bars and gives the video
     * 300dp of height above an 80dp bottom margin; landscape hides the bars, fills the container
     * and shows the back arrow. If the requested orientation is neither value, nothing changes.
     */
    @OnClick(R.id.bt_change)
    public void changeToScreen() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //停止自动旋转屏幕
            mRlBottom.setVisibility(View.VISIBLE);
            mRltop.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 300));
            mVideoView.setLayoutParams(lp);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 80));
            mRLvideo.setLayoutParams(layoutParams);//设置属性
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    //设置屏幕的方向为水平的
            mRlBottom.setVisibility(View.GONE);
            mRltop.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(lp);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mIVback.setVisibility(View.VISIBLE);
            mRLvideo.setLayoutParams(layoutParams);//设置属性
        }

    }

    /**
     * Restores the same portrait layout as changeToScreen and also hides the back arrow; in
     * portrait the arrow closes the screen without the fast-click check.
     */
    @OnClick(R.id.bt_back)
    public void goSmall() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //停止自动旋转屏幕
            mRlBottom.setVisibility(View.VISIBLE);
            mRltop.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 300));
            mVideoView.setLayoutParams(lp);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 80));
            mRLvideo.setLayoutParams(layoutParams);//设置属性
            mIVback.setVisibility(View.GONE);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            finish();
        }


    }

    @OnClick(R.id.last)
    public void Finish() {
        // Gated by MyUtils.isFastClick() in the same way as close.
        if (MyUtils.isFastClick()) {

            finish();
        } else {

            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_study);
        ButterKnife.bind(this);

        // 1002 is used when the intent carries no gradeType.
        mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);

        tvTitle.setText("视频学习");
        // Takes the first module whose name matches the video module. When result is null or
        // nothing matches, videoUrl keeps its initial value and resId stays null, which onStop
        // then logs as the class id.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("视频学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    videoUrl = BLAApplication.result.getDataList().get(i).getResDetail();
                    resId = BLAApplication.result.getDataList().get(i).getResId();
                    break;
                }
            }
        }
        // A fresh instance starts with hasPause false, so onCreate begins the first load here.
        if (hasPause == false) {
            hasPause = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mIVplay.setVisibility(View.GONE);
            bt_play_small.setBackgroundResource(R.mipmap.pause_samll);
            initView();

            Log.e("vplayer", "init..to...start....");


        } else {
            setPlayAndPause();
            Log.e("vplayer", "start...to...setPlayAndPause....");
        }

        // Registered after setup so UpdatePages posts can finish this screen; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The screensaver is started here with this activity as its time-out listener and
        // destroyed in onStop, so the idle watch runs only while the screen is visible.
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        isDestroyed = false;
        // Each start re-enables the next-lesson button and restarts the session clock that onStop
        // measures.
        nextClickAble = true;
        hasNextClass = true;
        if (startTime != 0) {
            startTime = 0;
        }
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        // Only the first module's resource id is checked for the prefix, and a match only changes
        // the label of the next button.
        if (BLAApplication.result != null && BLAApplication.result.getDataList().get(0).getResId().startsWith("0001007")) {
            next.setText("下一课时");
        }

        // Setting the path and seeking before the prepared callback lets playback begin at
        // globalPosition, which is 0 on the first load.
        mVideoView.setVideoPath(videoUrl);

        mVideoView.seekTo(globalPosition);

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Shows the play icon and hides the spinner when loading or playback fails.
                mIVplay.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                Log.e("vplayer", "video play  failure....");
                return false;

            }

        });

        // The small play button stays disabled until the video is prepared, so it cannot toggle a
        // player that has no duration yet.
        bt_play_small.setClickable(false);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.setBackgroundColor(Color.parseColor("#00000000"));


                bt_play_small.setClickable(true);
                mProgressBar.setVisibility(View.GONE);
                mIVplay.setVisibility(View.GONE);
                bt_play_small.setBackgroundResource(R.mipmap.pause_samll);
                // Playback starts as soon as the video is prepared, so each initView ends in
                // playing, including the reload from onRestart.
                mVideoView.start();
                Log.e("mVideoView", "1");
                mIVplay.setClickable(true);
                // 得到总时长
                int duration = mVideoView.getDuration();
                // 把总时长显示在TextView中
                tv_video_duration.setText(new Utils()
                        .stringForTime(duration));
                // 设置SeekBar的最大值
                seekbar_vidoe.setMax(duration);
                // 开始更新进度
                handler.sendEmptyMessage(PROGRESS);
            }
        });
        // Touch start removes any pending MESSAGEDELAYED post and touch stop posts a new one.
        seekbar_vidoe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // 控制事件隐藏
                sendMessageDelayedHideControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // 控制事件显示
                removeHideControlMessage();
            }

            // Only user drags seek the video; the setProgress calls from the PROGRESS loop arrive
            // with fromUser false and so do not seek back onto the position they just read.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // 后面是否是由用户发起的人为拖动
                if (fromUser) {

                    mVideoView.seekTo(progress);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removing pending PROGRESS and FINISH messages stops the handler from touching views
        // after destruction, and isDestroyed keeps an in-flight PROGRESS from rescheduling.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        nextClickAble = false;
        isDestroyed = true;
        handler.removeMessages(PROGRESS);
        handler.removeMessages(FINISH);
    }

    private void setPlayAndPause() {
        // Gated by MyUtils.isFastClick(). The current isPlaying state picks pause or start, and a
        // pause also shows the large play icon over the video.
        if (MyUtils.isFastClick()) {

            if (mVideoView.isPlaying()) {
                Log.e("vplayer", "start..to...pause...");
                mVideoView.pause();
                Log.e("mVideoView", "pause");
                hasPause = true;
                mIVplay.setVisibility(View.VISIBLE);
                mIVplay.setBackgroundResource(R.mipmap.play);
                bt_play_small.setBackgroundResource(R.mipmap.play_small);
            } else {
                Log.e("vplayer", "start..to...start...");
                mVideoView.start();
                Log.e("mVideoView", "2");
                mIVplay.setVisibility(View.GONE);
                bt_play_small.setBackgroundResource(R.mipmap.pause_samll);
            }
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 移除控制事件
     */
    private void removeHideControlMessage() {
        handler.removeMessages(MESSAGEDELAYED);
    }

    /**
     * 发送一个信息(消息)，延迟5秒隐藏控制框
     */
    private void sendMessageDelayedHideControl() {
        handler.sendEmptyMessageDelayed(MESSAGEDELAYED, 5 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape restores the portrait layout instead of leaving, and in portrait it
        // finishes. Returning true without calling super skips the default back handling for this
        // key.
        if (keyCode == event.KEYCODE_BACK) {

            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //停止自动旋转屏幕
                mRlBottom.setVisibility(View.VISIBLE);
                mRltop.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 300));
                mVideoView.setLayoutParams(lp);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 80));
                mRLvideo.setLayoutParams(layoutParams);//设置属性
                mIVback.setVisibility(View.GONE);
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Posted by gotoBookStudy and onSuccess; this subscriber closes the screen, including when
     * this same instance posted the event.
     */
    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        finish();
    }

    @Override
    protected void onStop() {
        // Marks the screen inactive first so the PROGRESS loop stops saving positions.
        isDestroyed = true;
        mScreensaver.destory();
        if (endTime != 0) {
            endTime = 0;
        }
        endTime = System.currentTimeMillis();
        // Session length in whole seconds, rounded to minutes half up: 150 s gives 2.5 + 0.5 = 3,
        // while 29 s gives 0.98, which casts to 0 and skips the submission.
        time = (int) ((endTime - startTime) / 1000);
        BlpAppUser user = BLAApplication.getUser_2();

        if (user != null && (int) (time / 60.0 + 0.5) > 0) {
            SubmitLearnTimeToWebModule module = new SubmitLearnTimeToWebModule(this);
            module.submitLearnTime(user.getId(), user.getMobile(), "1002", String.valueOf((int) (time / 60.0 + 0.5)));
        }


        // The log entry is written on every stop, even when the rounded minutes come to 0.
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo(); //用户的相关信息

        ClassInfoBean classInfoBean = new ClassInfoBean();
        classInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        classInfoBean.setClassId(resId);

        ClassInputData classInputData = new ClassInputData();
        classInputData.setUserInfo(userInfo);
        classInputData.setClassInfo(classInfoBean);

        Gson gson = new Gson();
        String json = gson.toJson(classInputData);

        LoggerStaticUtil.updateLog("20260101", "2026", videoUrl, "视频学习", json);
        super.onStop();
        // Pausing here also stops the progress loop and leaves hasPause true, so the next reload
        // resumes from globalPosition.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            Log.e("mVideoView", "pause2");
            hasPause = true;
            mIVplay.setVisibility(View.VISIBLE);
            mIVplay.setBackgroundResource(R.mipmap.play);
            handler.removeMessages(FINISH);
            handler.removeMessages(PROGRESS);
            bt_play_small.setBackgroundResource(R.mipmap.play_small);
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // onRestart runs before onStart; it pauses any running playback and reloads at
        // globalPosition, and the prepared callback then starts playback again.
        isDestroyed = false;
        isOnRestart = true;


        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            Log.e("mVideoView", "pause3");
            hasPause = true;
            mIVplay.setVisibility(View.VISIBLE);
            mIVplay.setBackgroundResource(R.mipmap.play);
            bt_play_small.setBackgroundResource(R.mipmap.play_small);
        }


        initView();


    }

    private void initImage() {
        // Reads a frame into bitmap, swallowing runtime failures, and in finally releases the
        // retriever and shows the play controls on the UI thread whether or not the read
        // succeeded.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        mVideoView.setVideoPath(videoUrl);
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoUrl);
            }

            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // 取帧失败时忽略
        } finally {
            try {
                retriever.release();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mIVplay.setVisibility(View.VISIBLE);
                        bt_play_small.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ex) {// release() declares IOException on SDK 29+
            }
        }
    }


    @Override
    public void onFailure() {
        // A failed request re-enables the next-lesson path so the user can tap again.
        nextClickAble = true;
        hasNextClass = true;
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        // Replaces the shared resource list that onCreate, initView and gotoBookStudy read.
        BLAApplication.result = result;
        BLAApplication.nextId = null;
        // Local value; the activity's field of the same name is not changed here.
        int mCurrentGradeType = 0;
        String currentId = null;
        // The last entry with a non-empty resource id wins and its first seven characters are
        // kept, so that id must be at least seven characters long.
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {

            if (!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId())) {
                //截取当前的资源Id
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);

            }

        }
        // With no usable id, nextId stays cleared and nothing opens.
        if (currentId == null) {
            return;
        }
        // The second character picks the grade type: 0 gives 1001, 1 gives 1002, 2 and 3 give
        // 1003, 4 gives 1005, and any other digit leaves 0, which later routes to the non-1001
        // screen.
        int levelId = Integer.valueOf(currentId.substring(1, 2));//判断一入还是高中
        switch (levelId) {
            case 0:
                mCurrentGradeType = 1001;
                break;
            case 1:
                mCurrentGradeType = 1002;
                break;
            case 2:
                mCurrentGradeType = 1003;
                break;
            case 3:
                mCurrentGradeType = 1003;
                break;
            case 4:
                mCurrentGradeType = 1005;
                break;
        }


        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);

        BLAApplication.preId = NextClassHourUtil.getInstace().preClassHourDatas(currentId);
        Log.e("14141414", currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);


        // Ids starting with 000 use the last two characters as a rank index in the first data
        // list, so 0001012 checks rank 11. Other ids split into level, grade and class, so 0203015
        // checks data list 2, rank 2, period 14. A state of 0 blocks the move and clears both next
        // flags.
        if (currentId.startsWith("000")) {
            int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;

            if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState() == 0) {
                Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                nextClickAble = false;
                hasNextClass = false;
                return;
            }
        } else {
            int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
            int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
            int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;

            if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0) {
                Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                nextClickAble = false;
                hasNextClass = false;
                return;
            }
        }


        // The lesson is unlocked: UpdatePages closes this screen through its own subscriber, preId
        // is cleared, and the preview screen for the derived grade type opens.
        EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
        BLAApplication.preId = null;
        if (mCurrentGradeType == 1001) {
            Intent intent = new Intent(VideoStudyActivity.this, PreStudyActivity.class);
            intent.putExtra("gradeType", mCurrentGradeType);
            startActivity(intent);
        } else {

            Intent intent = new Intent(VideoStudyActivity.this, SerniorPingYingStudyPreActivity.class);
            intent.putExtra("gradeType", mCurrentGradeType);
            startActivity(intent);
        }
    }

    @Override
    public void onTimeOut(Screensaver screensaver) {
        // Stops the idle watch and, when a user is signed in, submits a fixed 20 minutes and
        // starts the ProCheatModule request whose result arrives in getProCheatSuccess or
        // getProCheatFailure.
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();

        if (user != null) {
            SubmitLearnTimeToWebModule module = new SubmitLearnTimeToWebModule(this);
            module.submitLearnTime(user.getId(), user.getMobile(), "1002", String.valueOf(20));
            ProCheatModule proCheatModule = new ProCheatModule(this, this);
            proCheatModule.getProCheat(user.getToken(), user.getId(), "0303");
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere in the activity resets the idle timer before normal dispatch.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        // Restarting startTime drops the idle period from the time that onStop will measure.
        startTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
        String showMsg;
        // A count above 3 picks the penalty message; 3 or less picks the plain pause notice.
        if (hangUpResultBean.getData() > 3) {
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
                        mScreensaver.resetTime();
                        startTime = System.currentTimeMillis();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Not cancelable, so only the confirm button dismisses it, which also resets the idle
        // timer and the session start.
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }

    @Override
    public void getProCheatFailure() {
        // On failure the timer and the session start are reset without showing a dialog.
        mScreensaver.resetTime();
        startTime = System.currentTimeMillis();
    }
}
