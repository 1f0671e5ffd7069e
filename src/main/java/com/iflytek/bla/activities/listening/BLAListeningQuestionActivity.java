/*
 * Runs a listening-comprehension practice screen. onCreate binds the views and asks one of three
 * loaders, chosen by the intent's "type" extra, for a batch of questions. getQuestionSucce then
 * builds one pager page and one QuestionState per question and starts that page's audio.
 * manangerStartAudio queues the page's clips, and start plays them one after another with a 17 s
 * gap. commit grades the current page, updates the state list and counters, and may report the
 * result to the server. mCurrntPage, viewList, mQuestionStateList and date share the same page
 * index. An idle detector and a study timer govern how the minutes are reported in onDestroy.
 */
package com.iflytek.bla.activities.listening;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.ListeninQuestionResultAdapter;
import com.iflytek.bla.adapters.ListeningQuestionsAdapter;
import com.iflytek.bla.bean.LearnInfoBean;
import com.iflytek.bla.bean.LearnInputData;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.listening.module.GetListeningQuestion1Module;
import com.iflytek.bla.module.listening.module.GetListeningQuestion2Module;
import com.iflytek.bla.module.listening.module.GetListeningQuestionDetailModule;
import com.iflytek.bla.module.listening.module.GetListeningQuestionErrorModule;
import com.iflytek.bla.module.listening.module.SubmitQuestionModule;
import com.iflytek.bla.module.listening.view.GetListeningQuestion1View;
import com.iflytek.bla.module.listening.view.GetListeningQuestionDeatilView;
import com.iflytek.bla.module.listening.view.ListeningDetailBean;
import com.iflytek.bla.module.listening.view.ListeningQuesitonBean;
import com.iflytek.bla.module.listening.view.QuestionState;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.DialogUtils;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.view.AnimationScrollview;
import com.iflytek.bla.view.TimerTextView;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力理解
 */
public class BLAListeningQuestionActivity extends BLABaseActivity implements GetListeningQuestion1View, GetListeningQuestionDeatilView, OnTimeOutListener, ProCheatView {

    /**
     * Study-time counter. It is paused on idle timeout, resumed after the idle dialog or on
     * restart, and its total is turned into minutes in onDestroy.
     */
    @Bind(R.id.textview_listening_timer)
    TimerTextView mTVtimer;//计时器
    @Bind(R.id.tvTitle)
    TextView mTVtitle;//标题
    @Bind(R.id.submit)
    TextView mTVnext;//提交按钮、下一批试题按钮
    /**
     * Shows one page per question of the current batch. Its page-selected listener is what moves
     * audio, buttons and progress when the page changes.
     */
    @Bind(R.id.viewpager_quesitons)
    ViewPager mVPquestions;
    /**
     * Greyed and made unclickable on the last page, and also greyed when a batch has only one
     * page.
     */
    @Bind(R.id.relative_listening_next)
    RelativeLayout mRLnextQuestion;
    /**
     * Its max is the batch size and its progress is mCurrntPage + 1. For example, page index 2 of
     * 5 shows progress 3 of 5.
     */
    @Bind(R.id.pb)
    ProgressBar mPBquestionGress;
    @Bind(R.id.imageview_right)
    ImageView mIVright;
    @Bind(R.id.imageview_wrong)
    ImageView mIVwrong;
    /**
     * Shows "current/total", for example "3/5" for page index 2 in a batch of five.
     */
    @Bind(R.id.tvPb)
    TextView tvPb;
    /**
     * Number of pages graded wrong in this batch. A page counts once, however many of its items
     * were wrong.
     */
    @Bind(R.id.textview_wrong)
    TextView tvWrongNum;
    /**
     * Number of pages graded fully right in this batch. It is reset to 0 when a new batch loads.
     */
    @Bind(R.id.textview_right)
    TextView tvRightNum;
    /**
     * Grey and unclickable while the current page's answer section is visible, that is once the
     * page has been graded.
     */
    @Bind(R.id.relative_listening_commit)
    RelativeLayout mRLcommit;
    /**
     * Only its background changes on the first page. lastQuestion itself guards against going
     * below page 0.
     */
    @Bind(R.id.relative_listening_last)
    RelativeLayout mLast;

    private GetListeningQuestionErrorModule mGetListeningQuestionErorModule;
    private int pauseTimes;

    /**
     * Progress dialog that cannot be cancelled. DelayHandler shows it only while isShowDialog is
     * still true.
     */
    private SweetAlertDialog mLoadingDilog;
    /**
     * Idle detector. It is set up in onStart, destroyed in onStop, and reset by every touch and
     * after the idle dialog.
     */
    private Screensaver mScreensaver;
    /**
     * Pending delay before the next clip. A new Timer is made on each clip completion. It is
     * cancelled on page change, on a new batch, in onStop and in onDestroy.
     */
    Timer timer;
    //听力所有题目的集合

    private ListeningQuesitonBean date;
    //错题数量
    public int errorNum = 0;
    //正确数量
    public int succeNum = 0;

    /**
     * One inflated page per question, in the same order as date's data list. Each page root is
     * cast to AnimationScrollview when scrolling.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * One state per page with a 1-based index. State 2 means not yet attempted. Grading sets 0
     * (all right), 1 (a wrong choice) or 3 (a blank). Moving to a page marks the page before it as
     * 3 with result "/" if it was still 2. check counts state 0 as right and anything but 2 as
     * attempted.
     */
    List<QuestionState> mQuestionStateList = new ArrayList<>();
    /**
     * Index of the page on screen. The pager listener, the navigation buttons, commit and the
     * detail callbacks all read it. A detail reply is written into whichever page is current when
     * it arrives.
     */
    public int mCurrntPage = 0;
    //总页数
    int pageSize = 0;
    public int mInitTimeSuc = 0;
    public int mInitTimeErr = 0;

    /**
     * Rebuilt for every batch instead of being updated in place.
     */
    private ListeningQuestionsAdapter mAdapter;
    /**
     * The player started most recently. The completion timer compares the finished player against
     * it, so a clip that ends after another one has started does not move the queue.
     */
    private MediaPlayer mMp;
    List<MediaPlayer> mMedioList = new ArrayList<>();

    /**
     * Created in initView with this activity as both context and view. The activity implements
     * getQuestionSucce and getQuestionFualure.
     */
    private GetListeningQuestion1Module mGetListeningQuestion1Module;
    private GetListeningQuestion2Module mGetListeningQuestion2Module;
    //保存选择的题
    private List<String> mChoceList = new ArrayList<>();
    /**
     * Height of the question container from the latest layout pass. Every page registers a
     * listener that writes this one field, so it holds whichever page laid out last. commit
     * scrolls by this amount.
     */
    private int mQuestionViewHeight;

    //传值标志
    public static final int TYPE_FROM_QUESTION1 = 1001;
    /**
     * The value is read from the intent extra "type", which defaults to TYPE_FROM_QUESTION1. Any
     * value other than the first two is handled as error review in getListeningQuetions.
     */
    public static final int TYPE_FROM_QUESTION2 = 1002;
    public static final int TYPE_FROM_ERROR = 1003;
    public static final int WHAT_INIT_ADUIO = 2001;
    /**
     * Message codes handled by DelayHandler.
     */
    public static final int WHAT_UPDATE_DIALOG = 2002;
    public static final int WHAT_CLOSE_DIALOG = 2003;

    /**
     * True until the first clip is prepared. After that DelayHandler neither shows nor closes the
     * loading dialog.
     */
    private boolean isShowDialog = true;
    /**
     * Result of the last commit. It is true only when every item on that page matched the standard
     * answer.
     */
    public boolean isIsRight;
    private int page;
    /**
     * One player per audio URL. start reuses a cached player by resetting it instead of creating a
     * new one.
     */
    private Map<String, MediaPlayer> mediaPlayerMap = new HashMap<>();
    /**
     * URLs still to play for the current page. The head is removed each time it is started.
     */
    private List<String> mListUrl = new LinkedList<>();
    /**
     * Made on the thread that builds the activity, so its messages are handled on the main thread.
     */
    private DelayHandler delayHandler = new DelayHandler();

    /**
     * Called with a newly loaded batch. It drops the old pages, states and players, then builds
     * the pager, the states and the navigation state for the new batch and starts the first page's
     * audio.
     */
    @Override
    public void getQuestionSucce(ListeningQuesitonBean date) {
        // Both lists are cleared before rebuilding, so their indices stay aligned with date's data
        // list.
        viewList.clear();
        mQuestionStateList.clear();
        // A new batch brings new audio URLs, so the players cached for the previous batch are
        // released here.
        for (MediaPlayer v : mediaPlayerMap.values()) {
            // Releasing frees the native resources. The map is then cleared, so start makes fresh
            // players for the new URLs.
            v.release();
        }
        mediaPlayerMap.clear();
        this.date = date;
        try {
            pageSize = date.getDataList().size();
            // Only error-review mode stops on an empty batch. It shows the toast and returns after
            // the old pages and players were already cleared above.
            if (pageSize < 1 && getIntent().getIntExtra("type", TYPE_FROM_QUESTION1) == TYPE_FROM_ERROR) {
                //如果数量不对提示
                Toast.makeText(BLAListeningQuestionActivity.this, "该模块您没有错题了！", Toast.LENGTH_SHORT).show();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return;
            } else {
                // The right and wrong counters start again at zero for each batch.
                succeNum = 0;
                errorNum = 0;
                tvRightNum.setText("0");
                tvWrongNum.setText("0");
                mRLcommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_green));
                mRLcommit.setClickable(true);
                // Example: a five-question batch loaded while mCurrntPage is 0 gives progress 1 of
                // 5 and the label "1/5".
                mPBquestionGress.setMax(pageSize);
                mPBquestionGress.setProgress(mCurrntPage + 1);
                tvPb.setText((mCurrntPage + 1) + "/" + date.getDataList().size());
                tvRightNum.setText("" + succeNum);
                for (int i = 0; i < pageSize; i++) {
                    QuestionState mQuestionState = new QuestionState();
                    // Each page starts in state 2. Its result is preset to the first item's
                    // standard answer until grading or skipping overwrites it.
                    mQuestionState.setState(2);
                    mQuestionState.setIndex(i + 1);
                    mQuestionState.setResult(date.getDataList().get(i).getItems().get(0).getAnswer());
                    mQuestionStateList.add(mQuestionState);
                    View view = LayoutInflater.from(this).inflate(R.layout.item_listening_questions, null);
                    final TextView mTVshowDetail = view.findViewById(R.id.textview_gain_listening_detail);
                    final TextView mTVdetail = view.findViewById(R.id.textview_listening_detail);
                    // The toggle works on its label and the detail text. "查看" with no text loaded
                    // yet starts a fetch, and the success callback relabels it. "查看" with text
                    // already loaded shows it, relabels to "收起" and scrolls the page. Any other
                    // label hides the text and resets the label to "查看".
                    mTVshowDetail.findViewById(R.id.textview_gain_listening_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("查看".equals(mTVshowDetail.getText()) && TextUtils.isEmpty(mTVdetail.getText())) {
                                mTVdetail.setVisibility(View.VISIBLE);
                                gainListeningDetail();
                            } else if ("查看".equals(mTVshowDetail.getText()) && !TextUtils.isEmpty(mTVdetail.getText())) {
                                mTVdetail.setVisibility(View.VISIBLE);
                                mTVshowDetail.setText("收起");
                                AnimationScrollview scrollview = (AnimationScrollview) viewList.get(mCurrntPage);
                                scrollview.customScrollByTime(400, 1000);
                            } else {
                                mTVdetail.setVisibility(View.GONE);
                                mTVshowDetail.setText("查看");
                            }
                        }
                    });
                    final LinearLayout mQuestionView = (LinearLayout) view.findViewById(R.id.line_listening_questions_contanier);
                    final ListeningQuesitonBean.DataListBean dataListBean = date.getDataList().get(i);
                    // This layout listener is never removed, so it fires on every layout pass of
                    // this page and keeps overwriting mQuestionViewHeight.
                    mQuestionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mQuestionViewHeight = mQuestionView.getHeight();
                        }
                    });

                    //创建题目选项
                    for (int j = 0; j < dataListBean.getItemCount(); j++) {
                        View itemView = LayoutInflater.from(this).inflate(R.layout.item_listening_question, null);
                        TextView mTVindex = itemView.findViewById(R.id.textview_question_index);
                        mTVindex.setText(Html.fromHtml((j + 1) + ".根据录音选择正确答案"));
                        RadioButton radioButton1 = itemView.findViewById(R.id.rbQuestion1);
                        RadioButton radioButton2 = itemView.findViewById(R.id.rbQuestion2);
                        RadioButton radioButton3 = itemView.findViewById(R.id.rbQuestion3);
                        RadioButton radioButton4 = itemView.findViewById(R.id.rbQuestion4);
                        ListeningQuesitonBean.DataListBean.ItemsBean itemsBean = dataListBean.getItems().get(j);
                        radioButton1.setText(" A、" + itemsBean.getSimpleChoice().getA());
                        radioButton2.setText(" B、" + itemsBean.getSimpleChoice().getB());
                        radioButton3.setText(" C、" + itemsBean.getSimpleChoice().getC());
                        radioButton4.setText(" D、" + itemsBean.getSimpleChoice().getD());
                        mQuestionView.addView(itemView);
                    }
                    viewList.add(view);
                }

                // The pager gets a new adapter over the rebuilt viewList.
                mAdapter = new ListeningQuestionsAdapter(viewList, this);
                mVPquestions.setAdapter(mAdapter);

                // Replaces any listener from the previous batch. It runs after setAdapter, so no
                // event fires for the initial page 0.
                mVPquestions.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }
                    @Override
                    public void onPageSelected(final int position) {
                        mCurrntPage = position;
                        Log.e("ListeningDebug", "mQuestionStateList大小" + mQuestionStateList.size());
                        // Marks the page just before the selected one, not the page that was left.
                        // For example, moving back from page 3 to page 2 marks page 1 as skipped
                        // if it was still unattempted.
                        if ((position - 1) >= 0) {
                            QuestionState questionState = mQuestionStateList.get(position - 1);
                            if (questionState.getState() == 2) {
                                questionState.setState(3);
                                questionState.setResult("/");
                            }
                        }
                        // Cancels the pending next clip, stops every player and queues the new
                        // page's audio. Any exception is ignored, so navigation still completes.
                        try {
                            if (timer != null) {
                                timer.cancel();
                            }
                            stop();
                            manangerStartAudio(mCurrntPage);
                        } catch (Exception e) {

                        }
                        // The commit button shows whether the selected page has already been
                        // graded.
                        if (viewList.get(mCurrntPage).findViewById(R.id.line_listening_answer_contaniner).getVisibility() == View.VISIBLE) {
                            mRLcommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                            mRLcommit.setClickable(false);
                        } else {
                            mRLcommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_green));
                            mRLcommit.setClickable(true);
                        }
                        // Next is disabled on the last page. With a single page, the check below
                        // also greys it at page 0.
                        if (mCurrntPage == viewList.size() - 1) {
                            mRLnextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                            mRLnextQuestion.setClickable(false);
                        } else {
                            mRLnextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                            mRLnextQuestion.setClickable(true);
                        }
                        if (mCurrntPage == 0) {
                            mLast.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                            if (viewList.size() < 2) {
                                mRLnextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                            }
                        } else {
                            mLast.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                        }
                        mPBquestionGress.setProgress(mCurrntPage + 1);
                        tvPb.setText((mCurrntPage + 1) + "/" + date.getDataList().size());
                        // Starts the study timer only if no entry in mTimeList has mThisOpen set,
                        // so a running timer is not started again.
                        boolean isNeedStart = true;
                        for (int i = 0; i < mTVtimer.mTimeList.size(); i++) {
                            if (mTVtimer.mTimeList.get(i).mThisOpen) {
                                isNeedStart = false;
                                break;
                            }
                        }
                        if (isNeedStart) {
                            mTVtimer.startTimer();
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Plays page 0's audio directly, because selecting the initial page fires no
                // event.
                manangerStartAudio(0);
                mLast.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                if (viewList.size() < 2) {
                    mRLnextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                } else {
                    mRLnextQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                    mRLnextQuestion.setClickable(true);
                }
                mTVtimer.startTimer();
            }

        } catch (Exception e) {
            // Any failure while building the batch is only logged, and the screen keeps whatever
            // was built so far.
            Log.e("未知异常：", "BLAListeningQuestionActivity____119行");
        }

    }

    @Override
    public void getQuestionFualure() {

    }

    /**
     * initView must run before getListeningQuetions, because it creates the loaders that request
     * uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_question);
        initView();
        getListeningQuetions();
    }

    /**
     * Uses the current user, or the last stored user if there is none, and shows the loading
     * dialog before asking the loader for this type. Only type 1 shows the check button, the
     * progress frame and the right/wrong counters. The other types hide the button and the
     * counters and leave the progress frame as it is.
     */
    public void getListeningQuetions() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        showLoading("正在加载数据");
        //获取跳转的type
        if (getIntent().getIntExtra("type", TYPE_FROM_QUESTION1) == TYPE_FROM_QUESTION1) {
            mGetListeningQuestion1Module.getListeningQuestion1(user.getId(), user.getToken());
            Log.e("ListeningDebug", "获取题型一");
            //题型一
            findViewById(R.id.relative_listening_check).setVisibility(View.VISIBLE);
            findViewById(R.id.frame_progess).setVisibility(View.VISIBLE);
            findViewById(R.id.line_wrong).setVisibility(View.VISIBLE);
            findViewById(R.id.line_right).setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("type", TYPE_FROM_QUESTION1) == TYPE_FROM_QUESTION2) {
            Log.e("ListeningDebug", "获取题型二");
            //题型二
            findViewById(R.id.relative_listening_check).setVisibility(View.GONE);

            findViewById(R.id.line_wrong).setVisibility(View.GONE);
            findViewById(R.id.line_right).setVisibility(View.GONE);
            mGetListeningQuestion2Module.getListeningQuestion2(user.getId(), user.getToken());
        } else {
            Log.e("ListeningDebug", "获取错误题型");
            //错误题型
            findViewById(R.id.relative_listening_check).setVisibility(View.GONE);
            findViewById(R.id.line_wrong).setVisibility(View.GONE);
            findViewById(R.id.line_right).setVisibility(View.GONE);
            mGetListeningQuestionErorModule.getListeningQuestionError(user.getId(), user.getToken());
        }
    }

    @OnClick(R.id.llBack)
    void finishThis() {
        finish();
    }

    /**
     * Grades the current page only when MyUtils.isFastClick returns true. Otherwise it shows the
     * double-touch toast. The log entry is written even if commit returns early for an already
     * graded page.
     */
    @OnClick(R.id.relative_listening_commit)
    void Commit() {
        if (MyUtils.isFastClick()) {
            commit();
            //采集刷题时长
            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfo);
            Gson gson = new Gson();
            String jsonUserInputData = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250119", "2025","","",jsonUserInputData);
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a result dialog built from mQuestionStateList. right counts state 0, and ready counts
     * every state except 2, so skipped pages count as attempted. For example, 3 right out of 4
     * attempted gives 3f / 4 * 100 = 75, shown as "75%". Float division avoids integer truncation
     * to 0, and 2 of 3 truncates to 66. When ready is 0 the percentage line is hidden, which also
     * avoids dividing by zero.
     */
    @OnClick(R.id.relative_listening_check)
    void check() {
        int right = 0;
        int ready = 0;
        //加载dialog的界面
        View mCheckView = LayoutInflater.from(this).inflate(R.layout.dialog_show_listening_result, null);
        mCheckView.findViewById(R.id.relative_check_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.getInstances().dismissDialog();
            }
        });
        TextView mTvPercent = (TextView) mCheckView.findViewById(R.id.textview_righg_percent);
        TextView mTvPercentResult = mCheckView.findViewById(R.id.textview_right_percent_result);
        for (int i = 0; i < mQuestionStateList.size(); i++) {
            if (mQuestionStateList.get(i).getState() == 0) {//正确的题目
                right++;
            }
        }
        for (int i = 0; i < mQuestionStateList.size(); i++) {
            if (mQuestionStateList.get(i).getState() != 2) {
                ready++;
            }
        }
        mTvPercentResult.setText("已完成" + ready + "题，正确" + right + "题");
        if (ready < 1) {
            mTvPercentResult.setText("您当前没有答题");
            mTvPercent.setVisibility(View.GONE);
        } else {
            float thisRight = right;
            int finalDate = new Float(thisRight / ready * 100).intValue();
            mTvPercent.setText("正确率" + finalDate + "%");
        }
        GridView mResultGridview = mCheckView.findViewById(R.id.gridview_check);
        mResultGridview.setAdapter(new ListeninQuestionResultAdapter(this, mQuestionStateList));
        DialogUtils.getInstances().showDialog(this, mCheckView);
    }

    /**
     * After confirmation, discards the batch: it stops audio, cancels the clip timer, resets to
     * page 0 and loads a new batch of the same type. The study timer is stopped here and restarted
     * by getQuestionSucce.
     */
    @OnClick(R.id.submit)
    void nextQuestions() {
        if (MyUtils.isFastClick()) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(this);
            alertDialog
                    .setTitleText("确定要放弃当前练习题目吗？")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            stop();
                            if (timer != null) {
                                timer.cancel();
                            }
                            mCurrntPage = 0;
                            getListeningQuetions();
                            mTVtimer.stopTimer();

                            //采集换一批时长
                            UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
                            UserInputData userInputData = new UserInputData();
                            userInputData.setUserInfo(userInfo);
                            Gson gson = new Gson();
                            String jsonUserInputData = gson.toJson(userInputData);
                            LoggerStaticUtil.updateLog("20250122", "2025","","",jsonUserInputData);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only moves the pager. The page-selected listener then updates audio, buttons and progress.
     */
    @OnClick(R.id.relative_listening_next)
    void nextQuestion() {
        if (MyUtils.isFastClick()) {
            if (mCurrntPage < viewList.size() - 1) {
                mCurrntPage++;
                mVPquestions.setCurrentItem(mCurrntPage);
            }
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.relative_listening_last)
    void lastQuestion() {
        if (MyUtils.isFastClick()) {
            if (mCurrntPage > 0) {
                mCurrntPage--;
                mVPquestions.setCurrentItem(mCurrntPage);
            }
        } else {
            Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the three loaders and the loading dialog and sets the fixed title and the "换一批" label
     * on the submit view.
     */
    public void initView() {
        mGetListeningQuestion1Module = new GetListeningQuestion1Module(this, this);
        mGetListeningQuestion2Module = new GetListeningQuestion2Module(this, this);
        mGetListeningQuestionErorModule = new GetListeningQuestionErrorModule(this, this);
        mLoadingDilog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mLoadingDilog.setContentText("");
        mLoadingDilog.setTitleText("听力资源初始化");
        mLoadingDilog.setCancelable(false);
        mTVtitle.setText("听力理解");
        mTVnext.setText("换一批");
    }

    /**
     * The idle detector is set up again on every start, because onStop destroys it. The study
     * timer resumes only when its time field is nonzero.
     */
    @Override
    protected void onStart() {
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        if (mTVtimer != null && mTVtimer.time != 0) {
            mTVtimer.startTimer();
        }
        super.onStart();
    }

    /**
     * Releases every cached player and stops both timers. It then reports the study time as
     * getTotalTime() / 60.0 rounded half up: 89 gives 1, 90 gives 2, and below 30 gives 0, in
     * which case nothing is submitted to the server. The same rounded value is written to the log
     * entry for the current type.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The map owns every MediaPlayer created in start(). They are released here and when a
            // new batch loads.
            Collection<MediaPlayer> values = mediaPlayerMap.values();
            for (MediaPlayer v : values) {
                if (v.isPlaying()) {
                    v.stop();
                }
                v.release();
                Log.e("ListeningDebug", "关闭一次播放的mediaplayer");
            }
            Log.e("ListeningDebug", "mediamap 大小：" + mediaPlayerMap.size());
        } catch (Exception e) {
            Log.e("ListeningDebug", "关闭dediaplayer抛出异常" + e.getMessage());
        }
        if (timer != null) {
            timer.cancel();
        }
        mTVtimer.stopTimer();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            int time = (int) (mTVtimer.getTotalTime() / 60.0 + 0.5);
            if (time > 0) {
                SubmitLearnTimeToWebModule submitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
                //知道具体的minute之后再发送
                submitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "40000", String.valueOf(time));
            }
        }
        //采集关闭界面时刷题时长
        int type = getIntent().getIntExtra("type", TYPE_FROM_QUESTION1);
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        LearnInfoBean learnInfoBean = new LearnInfoBean();
        int learningTime = (int) (mTVtimer.getTotalTime() / 60.0 + 0.5);
        learnInfoBean.setLearnTime(String.valueOf(learningTime));
        LearnInputData learnInputData = new LearnInputData();
        learnInputData.setUserInfo(userInfo);
        learnInputData.setLearnInfo(learnInfoBean);
        Gson gson = new Gson();
        String jsonUserInputData = gson.toJson(learnInputData);
        // Each of the three types writes its own log code. Any other type value writes nothing.
        switch (type) {
            case TYPE_FROM_QUESTION1:
                //传入刷题时长进行收集
                LoggerStaticUtil.updateLog("20250116", "2025","","",jsonUserInputData);
                break;
            case TYPE_FROM_QUESTION2:
                //传入刷题时长进行收集
                LoggerStaticUtil.updateLog("20250118", "2025","","",jsonUserInputData);
                break;
            case TYPE_FROM_ERROR:
                //传入刷题时长进行收集
                LoggerStaticUtil.updateLog("20250121", "2025","","",jsonUserInputData);
                break;
            default:
                break;
        }
    }

    /**
     * Players are only stopped here and stay in the map. They are released in onDestroy or when a
     * new batch loads.
     */
    @Override
    protected void onStop() {
        mScreensaver.destory();
        super.onStop();
        try {
            Collection<MediaPlayer> values = mediaPlayerMap.values();
            for (MediaPlayer v : values) {
                if (v.isPlaying()) {
                    v.stop();
                }
            }
            Log.e("ListeningDebug", "mediamap 大小：" + mediaPlayerMap.size());
        } catch (Exception e) {
            Log.e("ListeningDebug", "关闭dediaplayer抛出异常" + e.getMessage());
        }
        if (timer != null) {
            timer.cancel();
        }
        mTVtimer.stopTimer();
    }


    /**
     * Plays one URL, stopping all players first so only one clip sounds at a time. A cached player
     * is reset before setDataSource, since MediaPlayer accepts a new source only in the idle
     * state. prepareAsync returns at once, and onPrepared starts playback, clears isShowDialog and
     * hides the loading dialog.
     */
    public void start(final String url) {
        stop();
        Log.e("ListeningDebug", "准备开始播放音频:" + url);
        try {
            //取出缓存
            if (mediaPlayerMap.get(url) != null) {
                mMp = mediaPlayerMap.get(url);
                mMp.reset();
                mMp.setDataSource(this, Uri.parse(url));
                Log.e("ListeningDebug", "从缓存中获取已经创建的mediaplayer：" + url);
            } else {
                mMp = new MediaPlayer();//new出来，重置
                mediaPlayerMap.put(url, mMp);
                Uri uri = Uri.parse(url);
                mMp.setDataSource(this, uri);
                Log.e("ListeningDebug", "创建最新mediaplayer：" + url);
            }
            mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMp.start();
                    isShowDialog = false;
                    hideLoading();
                }
            });
            mMp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    hideLoading();
                    Log.e("ListeningDebug", "播放音频失败：" + url);
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener and the rest of this page's queue is not played.
                    return true;
                }
            });
            mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    Log.e("ListeningDebug", "播放音频完成" + url);
                    // Waits 17000 ms (17 s) after a clip ends, then plays the next queued URL. The
                    // TimerTask runs on the Timer's own thread and hands playback to the UI thread,
                    // where it is skipped if another clip has started since; the task cancels its
                    // Timer after one run.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Plays the next clip only if the finished player is still the
                                    // current one and URLs remain in the queue.
                                    if (mMp == mediaPlayer && mListUrl.size() > 0) {
                                        start(mListUrl.get(0));
                                        mListUrl.remove(0);
                                    }
                                }
                            });
                            Log.e("ListeningDebug:", "17s后播放下一个音频:" + url);
                            timer.cancel();
                        }
                    }, 17000);
                }
            });
            mMp.prepareAsync();
        } catch (Exception e) {
            Log.e("ListeningDebug", "初始化音频抛出异常" + e.getMessage());
            hideLoading();
        }
    }


    /**
     * Stops every cached player that is playing. Exceptions from a player in a state where
     * isPlaying or stop is not allowed are swallowed, so one bad player does not keep the others
     * playing.
     */
    public void stop() {
        Collection<MediaPlayer> values = mediaPlayerMap.values();
        for (MediaPlayer v : values) {
            if (v != null) {
                try {
                    if (v.isPlaying()) {
                        v.stop();
                    }
                } catch (Exception e) {

                }
            }
        }

    }


    /**
     * Grades the current page once and shows its answer section. It collects one choice per option
     * block, compares each with the item's standard answer and sets the page state. It may report
     * the question to the server and then bumps the right or wrong counter.
     */
    public void commit() {
        mChoceList.clear();
        View mCurrnetView = viewList.get(mCurrntPage);
        // A visible answer section means the page was already graded, so it is not graded or
        // counted a second time.
        if (mCurrnetView.findViewById(R.id.line_listening_answer_contaniner).getVisibility() == View.VISIBLE) {
            return;
        }
        LinearLayout mLLquestionContanier = (LinearLayout) mCurrnetView.findViewById(R.id.line_listening_questions_contanier);
        // Reads the choices in block order, which matches the item order. An item with no radio
        // button checked records "".
        for (int i = 0; i < mLLquestionContanier.getChildCount(); i++) {
            String mAnswer = new String();
            //保存选择的结果
            View mSingleQuesitonView = mLLquestionContanier.getChildAt(i);
            RadioButton mRBchoces1 = (RadioButton) mSingleQuesitonView.findViewById(R.id.rbQuestion1);
            RadioButton mRBchoces2 = (RadioButton) mSingleQuesitonView.findViewById(R.id.rbQuestion2);
            RadioButton mRBchoces3 = (RadioButton) mSingleQuesitonView.findViewById(R.id.rbQuestion3);
            RadioButton mRBchoces4 = (RadioButton) mSingleQuesitonView.findViewById(R.id.rbQuestion4);

            if (mRBchoces1.isChecked()) {
                mAnswer = "A";
            } else if (mRBchoces2.isChecked()) {
                mAnswer = "B";
            } else if (mRBchoces3.isChecked()) {
                mAnswer = "C";
            } else if (mRBchoces4.isChecked()) {
                mAnswer = "D";
            } else {
                mAnswer = "";
            }
            mChoceList.add(mAnswer);
        }
        stop();
        mRLcommit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
        //拉到最上面
        AnimationScrollview animationScrollview = (AnimationScrollview) viewList.get(mCurrntPage);
        // Scrolls down by the question container height so the answer section comes into view.
        animationScrollview.customScrollByTime(mQuestionViewHeight, 1000);
        //填入结果
        LinearLayout mLLanswersContanier = (LinearLayout) mCurrnetView.findViewById(R.id.line_listening_answers);
        ListeningQuesitonBean.DataListBean dataListBean = date.getDataList().get(mCurrntPage);
        isIsRight = true;
        //填入判题结果
        for (int k = 0; k < dataListBean.getItems().size(); k++) {
            View itemAnswerView = LayoutInflater.from(this).inflate(R.layout.item_listening_question_answer, null);
            TextView mTVanswer = (TextView) itemAnswerView.findViewById(R.id.textview_answer_index);
            mTVanswer.setText((k + 1) + ".根据录音选择正确答案");
            TextView tvQuestionDetial = (TextView) itemAnswerView.findViewById(R.id.textview_quesiton_detail);
            TextView tvResult = (TextView) itemAnswerView.findViewById(R.id.textview_listening_result);
            if (dataListBean.getItems().get(k).getAnswer().equals(mChoceList.get(k))) {
                tvResult.setText(Html.fromHtml("<font color='#5cbb50'>【正确】</font>" + " 你答案：" + mChoceList.get(k) + "，标准答案：" + dataListBean.getItems().get(k).getAnswer() + "。"));
                // A right item does not overwrite the state of an earlier wrong item on this page.
                if (isIsRight) {
                    mQuestionStateList.get(mCurrntPage).setState(0);
                    mQuestionStateList.get(mCurrntPage).setResult(mChoceList.get(k));
                }
            } else if (!TextUtils.isEmpty(mChoceList.get(k))) {
                isIsRight = false;
                tvResult.setText(Html.fromHtml("<font color='#fc6667'>【错误】</font> <font color='#666666'>" + " 你答案：" + mChoceList.get(k) + "，标准答案：" + dataListBean.getItems().get(k).getAnswer() + "。" + "</font> "));
                mQuestionStateList.get(mCurrntPage).setState(1);
                mQuestionStateList.get(mCurrntPage).setResult(mChoceList.get(k));
            } else {
                isIsRight = false;
                tvResult.setText(Html.fromHtml("<font color='#fc6667'>【错误】</font> " + "你答案：/，标准答案：" + dataListBean.getItems().get(k).getAnswer() + "。"));
                mQuestionStateList.get(mCurrntPage).setState(3);
                mQuestionStateList.get(mCurrntPage).setResult(mChoceList.get(k));
            }
            tvQuestionDetial.setText(Html.fromHtml("【题目解析】  " + dataListBean.getItems().get(k).getAnalysis()));
            mLLanswersContanier.addView(itemAnswerView);
        }
        // The page's question is reported once: "false" for the two normal question types when any
        // item is wrong or blank, "true" in error-review mode when every item is right.
        int type = getIntent().getIntExtra("type", TYPE_FROM_QUESTION1);
        // Every other combination sends nothing. A fully right page in type 1 or 2 is not
        // reported, and a wrong page in error-review mode is not reported either.
        if (isIsRight ? type == TYPE_FROM_ERROR : type == TYPE_FROM_QUESTION1 || type == TYPE_FROM_QUESTION2) {
            BlpAppUser user = BLAApplication.getUser_2();
            if (user == null) {
                user = BLADataApplication.getApplication().getUserService().getLastUser();
            }
            SubmitQuestionModule submitQuestionModule = new SubmitQuestionModule(this);
            submitQuestionModule.submitErrorQuestion(user.getId(), user.getToken(), dataListBean.getId(), isIsRight ? "true" : "false");
        }
        // The counters count pages, so a page with two wrong items adds one to errorNum.
        if (isIsRight) {
            succeNum++;
            tvRightNum.setText("" + succeNum);
        } else {
            errorNum++;
            tvWrongNum.setText("" + errorNum);
        }
        //展示判题界面
        mCurrnetView.findViewById(R.id.line_listening_answer_contaniner).setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the field. It builds the page's queue from the question audio followed
     * by each item's audio, skipping empty URLs, and plays the head. For example, question audio Q
     * with item audios a1, "", a3 gives [Q, a1, a3]: Q plays and [a1, a3] waits for the completion
     * timer.
     */
    public void manangerStartAudio(int mCurrntPage) {
        Log.e("ListeningDebug", "切换到播放第" + mCurrntPage + "页面");
        mListUrl.clear();
        if (!TextUtils.isEmpty(date.getDataList().get(mCurrntPage).getQuestionAudio())) {
            mListUrl.add(date.getDataList().get(mCurrntPage).getQuestionAudio());
        }
        int itemCounts = date.getDataList().get(mCurrntPage).getItems().size();
        List<ListeningQuesitonBean.DataListBean.ItemsBean> items = date.getDataList().get(mCurrntPage).getItems();
        for (int i = 0; i < itemCounts; i++) {
            if (!TextUtils.isEmpty(date.getDataList().get(mCurrntPage).getItems().get(i).getAudioUrl())) {
                mListUrl.add(date.getDataList().get(mCurrntPage).getItems().get(i).getAudioUrl());
            }
        }
        if (mListUrl.size() > 0) {
            start(mListUrl.get(0));
            mListUrl.remove(0);
        }
    }

    /**
     * Fetches the current page's listening material from its detail URL. The reply lands in one of
     * the detail callbacks below, which write into whatever page is current at that moment.
     */
    public void gainListeningDetail() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user == null) {
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        GetListeningQuestionDetailModule getListeningQuestionDetailModule = new GetListeningQuestionDetailModule(this, this);
        getListeningQuestionDetailModule.getListeningDetailByUrl(date.getDataList().get(mCurrntPage).getListenDetailUrl());
    }

    /**
     * Fills the current page's detail text, relabels the toggle to "收起" and hides the no-material
     * label. Joining the Spanned from Html.fromHtml to a String keeps only its text, so the markup
     * styling is lost, and the eight spaces indent the first line.
     */
    @Override
    public void getQuestionDetialSucce(ListeningDetailBean person) {
        final TextView mTVdetail = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_listening_detail);
        TextView mTVshowDetail = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_gain_listening_detail);
        mTVshowDetail.setText("收起");
        TextView mTVdetailNull = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_show_detail_null);
        mTVdetailNull.setVisibility(View.GONE);
        mTVdetail.setText("        " + Html.fromHtml(person.getData()));
    }

    /**
     * Does the same as getQuestionDetialSucce, but for a raw response string.
     */
    @Override
    public void getQuestionDetailSucce(String response) {
        final TextView mTVdetail = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_listening_detail);
        TextView mTVshowDetail = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_gain_listening_detail);
        mTVshowDetail.setText("收起");
        TextView mTVdetailNull = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_show_detail_null);
        mTVdetailNull.setVisibility(View.GONE);
        mTVdetail.setText("        " + Html.fromHtml(response));
    }

    /**
     * Posts to the UI thread, so it may be called from another thread. It shows the no-material
     * label and hides the toggle, so the fetch cannot be tried again on this page.
     */
    @Override
    public void getQuestionDetailFualure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BLAListeningQuestionActivity.this, "该题没有听力材料", Toast.LENGTH_SHORT).show();
                TextView mTVdetailNull = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_show_detail_null);
                mTVdetailNull.setVisibility(View.VISIBLE);
                mTVdetailNull.setText("该题没有听力材料");
                TextView mTVshowDetail = (TextView) viewList.get(mCurrntPage).findViewById(R.id.textview_gain_listening_detail);
                mTVshowDetail.setVisibility(View.GONE);
            }
        });
    }

    //*****************************************管理延时提醒********************************************//
    //将发送的message暂存在消息队列中
    private class DelayHandler extends Handler {
        /**
         * WHAT_UPDATE_DIALOG shows the loading dialog only while it is hidden and no clip has been
         * prepared yet. WHAT_CLOSE_DIALOG hides it and stops all audio only in that same
         * unprepared case.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_DIALOG:
                    if (!mLoadingDilog.isShowing() && isShowDialog) {
                        mLoadingDilog.show();
                    }
                    break;
                case WHAT_CLOSE_DIALOG:
                    if (isShowDialog) {
                        hideLoading();
                        stop();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * On idle timeout, stops the idle detector and the study timer and asks the server about the
     * user's idle record. With no user, no request is made.
     */
    @Override
    public void onTimeOut(Screensaver screensaver) {
        mScreensaver.stop();
        mTVtimer.stopTimer();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            ProCheatModule proCheatModule = new ProCheatModule(this, this);
            proCheatModule.getProCheat(user.getToken(), user.getId(), "050201");
        }
    }

    // 拦截所有触摸事件，用于重置挂机检测计时
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 接收触屏事件
        mScreensaver.resetTime();
        // 继续执行父类的操作，保证正常的事件传递
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Parses the server reply. A count above 3 shows the penalty message, for example 4 does but 3
     * gets the plain warning. The dialog cannot be cancelled, so confirming is the only way out,
     * and confirming resets the idle clock and resumes the study timer.
     */
    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
        String showMsg;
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
                        mTVtimer.startTimer();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }

    /**
     * If the idle check fails, study resumes at once with no dialog.
     */
    @Override
    public void getProCheatFailure() {
        mScreensaver.resetTime();
        mTVtimer.startTimer();
    }
}
