/*
 * Runs an upgrade exam as a four-page pager. It fetches the paper for a level derived from the
 * fragment arguments, restores earlier answers, and builds listening, reading, written and spoken
 * pages whose widgets write each answer back into the question beans. Spoken rows record through a
 * shared speech evaluator, each with its own countdown, and a repeating timer refreshes the user
 * token while the fragment is started. Leaving or submitting turns every bean into one
 * answerDetail JSON and uploads it; a non-empty essay is scored first and the upload continues in
 * that callback. mIsSubmit then decides whether the result page opens or the activity closes.
 */
package com.iflytek.bla.fragments.grade;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.test.TimeUtil;
import com.iflytek.bla.adapters.BookPractiveAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.RefreshTokenModule;
import com.iflytek.bla.module.grade.module.UpgradeResourceModule;
import com.iflytek.bla.module.grade.module.UploadPracticeMessageModule;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
import com.iflytek.bla.module.grade.view.UpgradeResourceView;
import com.iflytek.bla.module.grade.view.UploadPracticeMessageView;
import com.iflytek.bla.module.test.ReviewBean;
import com.iflytek.bla.module.test.ReviewInfoBean;
import com.iflytek.bla.module.test.UploadTestMsgBean;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.bean.TestModuleData;
import com.iflytek.bla.module.test.bean.TestModuleDataBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionChoiceBean;
import com.iflytek.bla.module.test.bean.TestModuleQuestionItemBean;
import com.iflytek.bla.module.test.module.PassageReviewModule;
import com.iflytek.bla.module.test.view.PassageReviewView;
import com.iflytek.bla.speech_7sUtil.MHKSpeechListenner;
import com.iflytek.bla.speech_7sUtil.SpeechEvaluatingUtil;
import com.iflytek.bla.speech_7sUtil.SpeechToolsUtil;
import com.iflytek.bla.speech_7sUtil.bean.MHKResultBean;
import com.iflytek.bla.utils.BLADateUtil;
import com.iflytek.bla.utils.RxCountDown;
import com.iflytek.bla.view.viewpager.AnimViewPager;
import com.iflytek.bla.view.wrapLayout.WrapLayout;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.cloud.SpeechError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Subscriber;
import rx.Subscription;

public class BLAUpgradeFragmentPre extends BLABaseFragment implements PassageReviewView, UploadPracticeMessageView, UpgradeResourceView {
    private static final String TAG = BLAUpgradeFragment.class.getSimpleName();

    /**
     * The essay evaluation as one "identifier":{...} fragment without outer braces.
     * getPassageReviewSuccess sets it, and upMsg splices it in place of the write21 item.
     */
    private String reviewinfo;
    /**
     * Volume-meter containers of spoken rows 0, 1 and 2, matching the k switch in initPacticeData.
     * A row's container is shown while it records and hidden on stop, result, error or onStop.
     */
    private LinearLayout voliceLimeGroup;
    private LinearLayout voliceLimeGroup1;
    private LinearLayout voliceLimeGroup2;
    /**
     * Countdowns for spoken rows 0, 1 and 2. Each is replaced on every record click and cancelled
     * on stop, result, error, page change, onStop and onDestroyView. When one completes, its row
     * stops as if the stop button had been pressed.
     */
    private Subscription subscription;
    private Subscription subscription1;
    private Subscription subscription2;

    /**
     * One progress dialog shared by all spoken rows. It is created only while null, so a stop
     * click and a countdown end cannot stack two dialogs. It is cleared when a result or error
     * arrives, or in onStop.
     */
    private SweetAlertDialog waitingDialog;
    /**
     * The single player for question audio. It is null whenever nothing is loaded, and each new
     * clip releases the previous player first.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * One [record, stop, error] triple per built spoken row, in row order. The reset loops rely on
     * this order: index 0 is shown, and indexes 1 and 2 are hidden.
     */
    final ArrayList<ArrayList<TextView>> recordList = new ArrayList<>();
    /**
     * Id of the write21 bean, sent with the essay for scoring. With several write21 beans, the
     * last one built wins.
     */
    private String writePassageId;
    /**
     * Current essay text, kept by the essay box's watcher rather than in a bean. Non-empty text
     * makes upLoadUpgradeExamMsg score the essay before uploading. It is reset to "" each time the
     * write21 group is built.
     */
    private String writeTest;
    //当前布局的页卡的index
    private int mCurrentPage;
    //保存所有的view
    private ArrayList<View> viewList;
    /**
     * Stays null until onUpgradeResourceSuccess stores the questions with their restored answers.
     * upLoadUpgradeExamMsg only shows a toast while it is null.
     */
    private ArrayList<TestModuleDataBean> mPracticeData;//原始数据
    private boolean isPassageReview;//是否正在获取作文评测
    /**
     * Essay category code sent for scoring. It is "" until a type radio is chosen, and while it is
     * empty the essay box refuses focus.
     */
    private String mCatory;


    private PassageReviewModule passageReviewModule;
    private boolean mIsSubmit;//判断是点击了提交按钮，还是点击了x
    private Subscription subscribeRefresh;//刷新token
    @Bind(R.id.upgrade_bookpractive_viewPager)
    AnimViewPager bookpractiveViewPager;

    @Bind(R.id.rlNavBar)
    RelativeLayout rlNavBar;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.llNext)
    LinearLayout llNext;
    /**
     * Wall-clock text taken in onCreateView and sent as beginTime. It is separate from
     * startPracticeTime, which only measures minutes for uploadTestMsg.
     */
    private String mStartTime;
    private TextView spokenError1;
    private TextView spokenError2;
    private TextView spokenError;
    private TextView spokenRecord1;
    private TextView spokenRecordStop1;
    private TextView spokenRecordStop;
    /**
     * Identifier of the first item of the write21 bean. It keys the essay entry in answerDetail,
     * both for the scored fragment and for the blank one built without an essay.
     */
    private String writeIdentifier;
    private TextView spokenRecord2;
    private TextView spokenRecordStop2;
    private BookPractiveAdapter bookPractiveAdapter;
    /**
     * Overwritten for every bean in inits, so the last bean's paper id is the one uploaded.
     */
    private String paperId;
    private TextView spokenRecord;
    private SpeechEvaluatingUtil mSpeechUtil;
    /**
     * Reset in each onStart, so the practice minutes in uploadTestMsg count only from the latest
     * start.
     */
    private long startPracticeTime;
    private String testId;
    private String redoId;//重做的ID，为空时传"0"
    /**
     * Built in initView as the first three characters of resId plus "3". Uploads use its first
     * four characters (all of it) or its first two.
     */
    private String levelId;
    private String resId;
    private UpgradeResourceModule upgradeResourceModule;
    /**
     * Separator between score and detail in a spoken item's stored answer, as in score + SPIT +
     * detail. Both upload builders split on it with split(SPIT, -1) to take the two parts apart
     * again.
     */
    private static final String SPIT = "0x1122";

    @Override
    protected int layout() {
        return R.layout.fragment_upgrade_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the annotated views, gets the shared speech evaluator used by the spoken rows and the
     * lifecycle calls, and notes the begin time sent with every upload.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
        mStartTime = BLADateUtil.getNowTime();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads the exam name (shown as the title), the resource id and the redo id from the
     * arguments. Example: resId "ABCDEF" gives levelId "ABC3". A null resId, or one shorter than
     * three characters, throws here.
     */
    @Override
    protected void initView(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            testId = bundle.getString("UPGRADENAME");
            resId = bundle.getString("UPGRADID");
            redoId = bundle.getString("UPGRADE_REDO_ID");
            tvTitle.setText(testId);
            Log.e("升级考试:", testId + "==" + resId);
            levelId = resId.substring(0, 3) + "3";
            Log.e("levelId", levelId);
            // The paper is requested only while no resource module exists; getData creates the
            // module only when a user is stored.
            if (upgradeResourceModule == null) {
                getData();
            }
        }

    }

    /**
     * Restarts practice timing and the token refresh loop. onStop cancels the loop, so it runs
     * only between onStart and onStop.
     */
    @Override
    public void onStart() {
        startPracticeTime = System.currentTimeMillis();
        initRefresh();
        super.onStart();
    }

    /**
     * Counts down 20 * 60 = 1200 ticks. On completion it refreshes the token, cancels the finished
     * subscription and arms a new countdown, so the refresh repeats until onStop cancels
     * subscribeRefresh. An error is ignored and ends the loop, because nothing re-arms it.
     */
    private void initRefresh() {
        subscribeRefresh = RxCountDown.countdown(20 * 60)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                        Log.e("REFRESHTOKEN", TAG + BLADateUtil.getNowTime());
                        refreshToken();
                        cancelSun(subscribeRefresh);
                        initRefresh();

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(Integer integer) {
                    }
                });
    }

    /**
     * Skips silently when no user is stored.
     */
    private void refreshToken() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            new RefreshTokenModule(this).refreshToken(user.getId(), user.getToken());
        }
    }

    /**
     * Styles the buttons of the current page only. The first page greys out previous, the last
     * page labels next as submit, and any other page shows both as active. viewList and
     * mCurrentPage must already be set, and the adapter is notified afterwards.
     */
    private void setNextAndPreStatue() {

        View viewgroup = viewList.get(mCurrentPage);
        LinearLayout nextPager = (LinearLayout) viewgroup.findViewById(R.id.practice_next_pager_ll);
        LinearLayout prePager = (LinearLayout) viewgroup.findViewById(R.id.practice_pre_pager_ll);
        TextView nextPagerTV = (TextView) nextPager.findViewById(R.id.practice_next_pager_tv);
        TextView view = (TextView) nextPager.findViewById(R.id.practice_pre_pager_tv);
        if (mCurrentPage == 0) {
            // Previous is grey on the first page because pressing it there only shows a toast.
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));

            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));

        } else if (mCurrentPage == viewList.size() - 1) {
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            // Only the last page's label is changed. Each page has its own pair of buttons, so the
            // other pages keep their layout text.
            nextPagerTV.setText("提交试卷");
        } else {
            nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
            prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));

        }
        bookPractiveAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the previous and next buttons carried by each page layout. They change mCurrentPage
     * before calling setCurrentItem, so onPageSelected already sees the new page. The cleanup for
     * the page being left must therefore be done here.
     */
    private void setOnClick(View viewgroup) {

        LinearLayout nextPager = (LinearLayout) viewgroup.findViewById(R.id.practice_next_pager_ll);
        LinearLayout prePager = (LinearLayout) viewgroup.findViewById(R.id.practice_pre_pager_ll);
        nextPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page, next submits. Any recording is cancelled, all row countdowns
                // are stopped, every row is reset to show only its record button, and the answers
                // are uploaded with submit = true.
                if (mCurrentPage == viewList.size() - 1) {
                    mSpeechUtil.cancel();//取消正在进行的录音评测
                    cancelSun(subscription);
                    cancelSun(subscription1);
                    cancelSun(subscription2);
                    recordClickAble(-1);
                    for (int i = 0; i < recordList.size(); i++) {
                        ArrayList<TextView> textViews = recordList.get(i);
                        textViews.get(0).setVisibility(View.VISIBLE);
                        textViews.get(1).setVisibility(View.GONE);
                        textViews.get(2).setVisibility(View.GONE);
                    }
                    upLoadUpgradeExamMsg(true);
                } else {
                    // Leaving the listening page stops question audio so it does not keep playing
                    // over later pages.
                    if (mCurrentPage == 0) {
                        stopPlayAudio();
                    }
                    mCurrentPage++;
                    bookpractiveViewPager.setCurrentItem(mCurrentPage);
                }

            }
        });
        prePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page, previous only shows a toast and does not move.
                if (mCurrentPage == 0) {
                    Toast.makeText(getActivity(), "当前为第一页", Toast.LENGTH_SHORT).show();
                } else {
                    mCurrentPage--;
                    //由最后一页回到倒数第二页时，清除上一个页面的录音状态
                    if (mCurrentPage + 1 == viewList.size() - 1) {
                        mSpeechUtil.cancel();//取消正在进行的录音评测
                        cancelSun(subscription);
                        cancelSun(subscription1);
                        cancelSun(subscription2);
                        recordClickAble(-1);
                        for (int i = 0; i < recordList.size(); i++) {
                            ArrayList<TextView> textViews = recordList.get(i);
                            textViews.get(0).setVisibility(View.VISIBLE);
                            textViews.get(1).setVisibility(View.GONE);
                            textViews.get(2).setVisibility(View.GONE);
                        }
                    }
                    bookpractiveViewPager.setCurrentItem(mCurrentPage);
                }
            }
        });
    }

    /**
     * Plays one clip from a URL, first releasing any earlier player so only one clip sounds at a
     * time. Preparation is asynchronous: playback starts in onPrepared, and the player is released
     * on completion. If setDataSource throws, the unprepared player stays in mMediaPlayer until
     * the next stopPlayAudio.
     */
    private void playQuestionAudio(String audioUrl) {
        stopPlayAudio();


        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(audioUrl);

            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mMediaPlayer.start();
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    stopPlayAudio();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only while playing, but always releases and clears the player. It can therefore be
     * called at any time, and twice in a row.
     */
    private void stopPlayAudio() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * The back control saves without submitting, so mIsSubmit is false and a successful upload
     * finishes the activity. It runs only when MyUtils.isFastClick() returns true.
     */
    @OnClick({R.id.llBack})
    public void close() {
        if (MyUtils.isFastClick()) {
            upLoadUpgradeExamMsg(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Stops audio and any running evaluation. Then it resets each spoken row whose record button
     * is hidden, which marks a row in the middle of recording: the error text shows and the button
     * reads as re-record. Countdowns and the token loop are cancelled and the waiting dialog is
     * dropped, so nothing keeps ticking while the fragment is stopped.
     */
    @Override
    public void onStop() {
        stopPlayAudio();
        mSpeechUtil.cancel();
        //如果录音没结束，重新赋值
        if (spokenRecord != null && spokenRecord.getVisibility() == View.GONE) {
            voliceLimeGroup.setVisibility(View.GONE);
            spokenError.setVisibility(View.VISIBLE);
            spokenRecordStop.setVisibility(View.GONE);
            spokenRecord.setVisibility(View.VISIBLE);
            spokenRecord.setText("重新录音");
            Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spokenRecord.setCompoundDrawables(drawable, null, null, null);
        }
        //如果录音没结束，重新赋值
        if (spokenRecord1 != null && spokenRecord1.getVisibility() == View.GONE) {
            voliceLimeGroup1.setVisibility(View.GONE);
            spokenError1.setVisibility(View.VISIBLE);
            spokenRecordStop1.setVisibility(View.GONE);
            spokenRecord1.setVisibility(View.VISIBLE);
            spokenRecord1.setText("重新录音");
            Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spokenRecord1.setCompoundDrawables(drawable, null, null, null);
        }
        //如果录音没结束，重新赋值
        if (spokenRecord2 != null && spokenRecord2.getVisibility() == View.GONE) {
            voliceLimeGroup2.setVisibility(View.GONE);
            spokenError2.setVisibility(View.VISIBLE);
            spokenRecordStop2.setVisibility(View.GONE);
            spokenRecord2.setVisibility(View.VISIBLE);
            spokenRecord2.setText("重新录音");
            Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
            Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spokenRecord2.setCompoundDrawables(drawable, null, null, null);
        }
        //停止倒计时录音
        cancelSun(subscription);
        //设置录音点击事件
        recordClickAble(-1);
        cancelSun(subscription1);
        cancelSun(subscription2);
        cancelSun(subscribeRefresh);
        //停止评测弹框
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) waitingDialog.dismiss();
            waitingDialog = null;

        }
        super.onStop();
    }

    /**
     * Cancels the row countdowns and destroys the speech evaluator before unbinding the views. The
     * next onCreateView fetches the evaluator again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelSun(subscription);
        cancelSun(subscription1);
        cancelSun(subscription2);
        mSpeechUtil.destory();
        ButterKnife.unbind(this);
    }

    /**
     * Builds one page per group returned by inits, in the fixed order listening, reading, written,
     * spoken. viewList therefore always ends with four pages, the spoken page last. Radio changes,
     * text changes and evaluation results write into historyChoice, which the upload builders
     * read. Afterwards the method installs the adapter, styles the buttons and listens for swipes.
     */
    private void initPacticeData(final ArrayList<TestModuleDataBean> mPracticeData) {
        ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> mPraciceData = inits(mPracticeData);


        viewList = new ArrayList<>();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mPraciceData.size(); i++) {
            ArrayList<ArrayList<TestModuleDataBean>> arrayLists = mPraciceData.get(i);

            switch (i) {
                case 0://听力题组
                    final View listenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    LinearLayout listenQuestionGroup = (LinearLayout) listenViewgroup.findViewById(R.id.question_container);
                    TextView listenQuestionTitle = (TextView) listenQuestionGroup.findViewById(R.id.question_title);
                    listenQuestionTitle.setText("一、听力题");


                    setOnClick(listenViewgroup);

                    // j is the sub-group index from inits: 0 and 1 hold listen1 and listen2 choice
                    // questions, and 2 holds listen3 fill-ins.
                    for (int j = 0; j < arrayLists.size(); j++) {
                        ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);

                        switch (j) {
                            case 0:
                            case 1:

                                if (listenList != null && listenList.size() > 0) {
                                    for (int k = 0; k < listenList.size(); k++) {


                                        final TestModuleDataBean testModuleDataBean = listenList.get(k);
                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();


                                        // A bean with exactly one item becomes a single row that
                                        // plays the bean's audio. Any other count builds a group
                                        // block with group audio, per-item audio, and a heading
                                        // listing the item numbers.
                                        if (questionItems.size() == 1) {
                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(0);
                                            List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();


                                            View item = inflater.inflate(R.layout.practice_question_item, null);
                                            final ImageView playItem = (ImageView) item.findViewById(R.id.play);
                                            playItem.setClickable(true);
                                            playItem.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    playQuestionAudio(testModuleDataBean.getAudioUrl());

                                                }
                                            });

                                            TextView listen_tishi = (TextView) item.findViewById(R.id.listen_tishi);
                                            listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、听录音，选择你认为正确的选项");
                                            listenQuestionGroup.addView(item);

                                            RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                                            RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                                            RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                                            RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                                            RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);
                                            // Each row has four fixed buttons, so the choice list
                                            // needs at least four entries or get(3) throws. Each
                                            // label is code + "、" + text.
                                            choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                                            choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                                            choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                                            choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());

                                            // The stored answer is the first character of the
                                            // checked label. Example: a label "B、..." stores "B".
                                            choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                                    //获取RadioGroup 组中被选中的RadioButton的id
                                                    int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                                    //根据获取的到RadioButtonID来获取当前被选中的RadioButton
                                                    RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                                    //取选项字母作为答案
                                                    String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                    Log.e("RadioButton", myAnwser);
                                                    testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                                                }
                                            });
                                            //填充上次做题的结果
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();

                                            // Only A to D are restored; any other stored value
                                            // leaves the group unchecked. Calling check fires the
                                            // listener above, which stores the same letter again.
                                            if (!TextUtils.isEmpty(historyChoice)) {
                                                switch (historyChoice) {
                                                    case "A":
                                                        choiceRadioGroup.check(R.id.choicesButtton1);
                                                        break;
                                                    case "B":
                                                        choiceRadioGroup.check(R.id.choicesButtton2);
                                                        break;
                                                    case "C":

                                                        choiceRadioGroup.check(R.id.choicesButtton3);

                                                        break;
                                                    case "D":

                                                        choiceRadioGroup.check(R.id.choicesButtton4);
                                                        break;
                                                }
                                            }


                                        } else {
                                            View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                            LinearLayout lsiteneItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                                            TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                                            //播放组音频
                                            ImageView play = (ImageView) itemView.findViewById(R.id.play);
                                            play.setClickable(true);
                                            play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    playQuestionAudio(testModuleDataBean.getAudioUrl());

                                                }
                                            });

                                            // Collects the item numbers for the group heading.
                                            // Example: items 3 and 4 give "3、4、", and cutting the
                                            // last character leaves "3、4". A bean with no items
                                            // leaves sb empty, and substring(0, -1) throws.
                                            StringBuilder sb = new StringBuilder();
                                            for (int l = 0; l < questionItems.size(); l++) {
                                                final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();

                                                View item = inflater.inflate(R.layout.practice_question_item, null);
                                                TextView listen_tishi = (TextView) item.findViewById(R.id.listen_tishi);
                                                //播放小题音频
                                                final ImageView playItem = (ImageView) item.findViewById(R.id.play);
                                                playItem.setClickable(true);
                                                playItem.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        playQuestionAudio(testModuleQuestionItemBean.getAudioUrl());

                                                    }
                                                });
                                                listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、听录音，选择你认为正确的选项");
                                                lsiteneItem.addView(item);


                                                RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                                                RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                                                RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                                                RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                                                RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);
                                                choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                                                choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                                                choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                                                choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());

                                                sb.append(testModuleQuestionItemBean.getNum()).append("、");
                                                choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                                        //获取RadioGroup 组中被选中的RadioButton的id
                                                        int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                                        //根据获取的到RadioButtonID来获取当前被选中的RadioButton
                                                        RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                                        //取选项字母作为答案
                                                        String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                        Log.e("RadioButton", myAnwser);
                                                        testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                                                    }
                                                });
                                                //填充上次做题的结果
                                                String historyChoice = testModuleQuestionItemBean.getHistoryChoice();

                                                if (!TextUtils.isEmpty(historyChoice)) {
                                                    switch (historyChoice) {
                                                        case "A":
                                                            choiceRadioGroup.check(R.id.choicesButtton1);
                                                            break;
                                                        case "B":
                                                            choiceRadioGroup.check(R.id.choicesButtton2);
                                                            break;
                                                        case "C":

                                                            choiceRadioGroup.check(R.id.choicesButtton3);

                                                            break;
                                                        case "D":

                                                            choiceRadioGroup.check(R.id.choicesButtton4);
                                                            break;
                                                    }
                                                }
                                            }
                                            String substring = sb.substring(0, sb.length() - 1);
                                            listen_item_group_title.setText("请回答" + substring + "的问题");
                                            listenQuestionGroup.addView(itemView);
                                        }


                                    }
                                }
                                break;
                            case 2:
                                // listen3 beans become fill-in blocks with one text box per item.
                                // The box's text is stored as that item's answer on every change.
                                if (listenList != null && listenList.size() > 0) {
                                    for (int k = 0; k < listenList.size(); k++) {

                                        final TestModuleDataBean testModuleDataBean = listenList.get(k);
                                        View inflateView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                        TextView listen_item_group_title = (TextView) inflateView.findViewById(R.id.listen_item_group_title);
                                        LinearLayout book_pravtice_question_item = (LinearLayout) inflateView.findViewById(R.id.book_pravtice_question_item);

                                            //播放组音频
                                            ImageView play = (ImageView) inflateView.findViewById(R.id.play);
                                            play.setClickable(true);
                                            play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    playQuestionAudio(testModuleDataBean.getAudioUrl());

                                                }
                                            });

                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                        StringBuilder sb = new StringBuilder();
                                        for (int l = 0; l < questionItems.size(); l++) {
                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                            View listenWrite = inflater.inflate(R.layout.book_pravtice_question_item_write, null);
                                            TextView writeTitle = (TextView) listenWrite.findViewById(R.id.listen_item_group_title);
                                            EditText writeAnswer = (EditText) listenWrite.findViewById(R.id.listen_item_write);
                                            writeAnswer.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                    Log.e("EditText", "beforeTextChanged：" + s.toString());
                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    Log.e("EditText", "onTextChanged：" + s.toString());
                                                }


                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                    testModuleQuestionItemBean.setHistoryChoice(s.toString());
                                                    Log.e("EditText", "afterTextChanged：" + s.toString());
                                                }
                                            });
                                            ImageView writeItemPlay = (ImageView) listenWrite.findViewById(R.id.play);
                                            writeItemPlay.setClickable(true);
                                            writeItemPlay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    playQuestionAudio(testModuleQuestionItemBean.getAudioUrl());
                                                }
                                            });
                                            writeTitle.setText(testModuleQuestionItemBean.getNum() + "、听音频，填写正确答案");
                                            book_pravtice_question_item.addView(listenWrite);
                                            sb.append(testModuleQuestionItemBean.getNum() + "、");
                                            //填充上次做题的结果
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                            writeAnswer.setText(historyChoice);

                                        }


                                        String substring = sb.substring(0, sb.length() - 1);
                                        listen_item_group_title.setText("请回答" + substring + "的问题");
                                        listenQuestionGroup.addView(inflateView);
                                    }
                                }

                                break;
                        }


                    }
                    viewList.add(listenViewgroup);


                    break;
                // read1 and read2 groups are handled alike. Each bean becomes a passage block
                // without audio, followed by its choice questions.
                case 1://阅读题组
                    final View readViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    //上一页下一页
                    setOnClick(readViewgroup);
                    LinearLayout readQuestionGroup = (LinearLayout) readViewgroup.findViewById(R.id.question_container);
                    TextView readQuestionTitle = (TextView) readQuestionGroup.findViewById(R.id.question_title);
                    readQuestionTitle.setText("二、阅读题");

                    for (int j = 0; j < arrayLists.size(); j++) {
                        ArrayList<TestModuleDataBean> readList = arrayLists.get(j);
                        if (readList != null && readList.size() > 0) {
                            for (int k = 0; k < readList.size(); k++) {

                                final TestModuleDataBean testModuleDataBean = readList.get(k);
                                View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                LinearLayout readItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                                TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                                //阅读题不需要播放按钮
                                ImageView play = (ImageView) itemView.findViewById(R.id.play);

                                play.setVisibility(View.GONE);

                                // Line breaks from the data are dropped, and "%br%" becomes a new
                                // line with a two-character full-width indent. Text containing <u>
                                // goes through Html.fromHtml so the underline shows, and its line
                                // breaks become <br /> because HTML rendering collapses newlines.
                                // Plain spaces are removed in both branches. A null prompt throws
                                // at the first replace.
                                String prompt = testModuleDataBean.getPrompt();
                                prompt = prompt.replace("\n", "");
                                if (!TextUtils.isEmpty(prompt)) {
                                    prompt = prompt.replace("%br%", "\n　　");
                                    //判断是否包含下滑线
                                    if (prompt.contains("<u>")) {
                                        prompt = prompt.replace("\n", "<br />");
                                        listen_item_group_title.setText(Html.fromHtml("　　" + prompt.replace(" ", "")));
                                    } else {

                                        listen_item_group_title.setText("　　" + prompt.replace(" ", ""));
                                    }
                                } else {
                                    listen_item_group_title.setVisibility(View.GONE);
                                }


                                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                for (int l = 0; l < questionItems.size(); l++) {
                                    final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                    View item = inflater.inflate(R.layout.practice_question_item, null);
                                    TextView listen_tishi = (TextView) item.findViewById(R.id.listen_tishi);
                                    final ImageView playItem = (ImageView) item.findViewById(R.id.play);
                                    playItem.setVisibility(View.GONE);
                                    // Item stems follow the same rule as the passage prompt, but
                                    // only the <u> branch adds the leading indent.
                                    String itemPrompt = testModuleQuestionItemBean.getItemPrompt();
                                    itemPrompt = itemPrompt.replace("\n", "");
                                    //判断是否包含下滑线
                                    if (itemPrompt.contains("<u>")) {
                                        itemPrompt = itemPrompt.replace("\n", "<br />");


                                        listen_tishi.setText(Html.fromHtml("　　" + testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", "")));
                                    } else {
                                        listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", ""));
                                    }
                                    RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                                    RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                                    RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                                    RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                                    RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);
                                    List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                                    choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                                    choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                                    choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                                    choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());
                                    readItem.addView(item);

                                    choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                            //获取RadioGroup 组中被选中的RadioButton的id
                                            int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                            //根据获取的到RadioButtonID来获取当前被选中的RadioButton
                                            RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                            //取选项字母作为答案
                                            String myAnwser = checkButton.getText().toString().substring(0, 1);
                                            Log.e("RadioButton", myAnwser);
                                            testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                                        }
                                    });
                                    //填充上次做题的结果
                                    String historyChoice = testModuleQuestionItemBean.getHistoryChoice();

                                    if (!TextUtils.isEmpty(historyChoice)) {
                                        switch (historyChoice) {
                                            case "A":
                                                choiceRadioGroup.check(R.id.choicesButtton1);
                                                break;
                                            case "B":
                                                choiceRadioGroup.check(R.id.choicesButtton2);
                                                break;
                                            case "C":

                                                choiceRadioGroup.check(R.id.choicesButtton3);

                                                break;
                                            case "D":

                                                choiceRadioGroup.check(R.id.choicesButtton4);
                                                break;
                                        }
                                    }
                                }


                                readQuestionGroup.addView(itemView);
                            }
                        }
                    }
                    viewList.add(readViewgroup);


                    break;
                // Written sub-groups: 0 and 1 are write11 and write12 choice questions, 2 is the
                // write13 cloze, and 3 is the write21 essay. Each non-empty sub-group gets one
                // block. Its heading is the last non-empty section prompt among its beans.
                case 2://表达书面题组
                    final View writeViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    //上一页下一页
                    setOnClick(writeViewgroup);
                    LinearLayout writeQuestionGroup = (LinearLayout) writeViewgroup.findViewById(R.id.question_container);
                    TextView writeQuestionTitle = (TextView) writeQuestionGroup.findViewById(R.id.question_title);
                    writeQuestionTitle.setText("三、书面表达题");
                    for (int j = 0; j < arrayLists.size(); j++) {
                        ArrayList<TestModuleDataBean> writeList = arrayLists.get(j);
                        //对不同类型的题组分别处理
                        if (writeList != null && writeList.size() > 0) {

                            View writeItemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                            writeItemView.findViewById(R.id.play).setVisibility(View.GONE);
                            TextView writeGroupTitle = (TextView) writeItemView.findViewById(R.id.listen_item_group_title);
                            LinearLayout writeItemGroup = (LinearLayout) writeItemView.findViewById(R.id.book_pravtice_question_item);

                            switch (j) {
                                case 0:
                                case 1:
                                    for (int k = 0; k < writeList.size(); k++) {


                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);




                                        List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                        for (int l = 0; l < questionItems.size(); l++) {
                                            final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                            View write13 = inflater.inflate(R.layout.practice_question_item, null);
                                            write13.findViewById(R.id.play).setVisibility(View.GONE);
                                            TextView writeTv = (TextView) write13.findViewById(R.id.listen_tishi);
                                            // Stems are always rendered as HTML here, whereas the
                                            // reading page checks for <u> first.
                                            writeTv.setText(Html.fromHtml(testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt()));


                                            List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                                            RadioGroup writeChoiceGroup = (RadioGroup) write13.findViewById(R.id.choice_radioGroup);
                                            RadioButton choicesButtton1 = (RadioButton) write13.findViewById(R.id.choicesButtton1);
                                            RadioButton choicesButtton2 = (RadioButton) write13.findViewById(R.id.choicesButtton2);
                                            RadioButton choicesButtton3 = (RadioButton) write13.findViewById(R.id.choicesButtton3);
                                            RadioButton choicesButtton4 = (RadioButton) write13.findViewById(R.id.choicesButtton4);
                                            choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                                            choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                                            choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                                            choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());
                                            writeItemGroup.addView(write13);
                                            writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                                    //获取RadioGroup 组中被选中的RadioButton的id
                                                    int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                                    //根据获取的到RadioButtonID来获取当前被选中的RadioButton
                                                    RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                                    //取选项字母作为答案
                                                    String myAnwser = checkButton.getText().toString().substring(0, 1);
                                                    Log.e("RadioButton", myAnwser);
                                                    testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                                                }
                                            });
                                            //填充上次做题的结果
                                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();

                                            if (!TextUtils.isEmpty(historyChoice)) {
                                                switch (historyChoice) {
                                                    case "A":
                                                        writeChoiceGroup.check(R.id.choicesButtton1);
                                                        break;
                                                    case "B":
                                                        writeChoiceGroup.check(R.id.choicesButtton2);
                                                        break;
                                                    case "C":

                                                        writeChoiceGroup.check(R.id.choicesButtton3);

                                                        break;
                                                    case "D":

                                                        writeChoiceGroup.check(R.id.choicesButtton4);
                                                        break;
                                                }
                                            }
                                        }

                                        if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt()))
                                            writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());
                                    }
                                    break;
                                case 2:
                                    // Each write13 bean becomes a line of single-character labels,
                                    // with small input boxes where the placeholders were.
                                    for (int k = 0; k < writeList.size(); k++) {


                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);
                                        //每个小题
                                        View write13 = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                        write13.findViewById(R.id.play).setVisibility(View.GONE);

                                        LinearLayout viewById = (LinearLayout) write13.findViewById(R.id.book_pravtice_question_item);
                                        final List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                                        String prompt = testModuleDataBean.getPrompt();
                                        // Without a prompt, no cloze line is built and only the
                                        // empty block is added.
                                        if (!TextUtils.isEmpty(prompt)) {
                                            prompt = prompt.replace("%br%", "");
                                            View writeSpec = inflater.inflate(R.layout.practice_write_question_spec, null);
                                            WrapLayout lineWrapLayout = (WrapLayout) writeSpec.findViewById(R.id.lineWrapLayout);

                                            // Every item's placeholder is replaced by the marker
                                            // "entry". With several items the prefix is the number
                                            // range, so items 5 to 7 give "5-7、"; a single item
                                            // gets its own number, such as "5、". Any "entry"
                                            // already in the prompt text would also become a
                                            // blank.
                                            if (questionItems.size() > 1) {
                                                StringBuilder promptNum = new StringBuilder();


                                                for (int l = 0; l < questionItems.size(); l++) {
                                                    final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                    prompt = prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry");

                                                }
                                                promptNum.append(questionItems.get(0).getNum()).append("-").append(questionItems.get(questionItems.size() - 1).getNum()).append("、");
                                                prompt = "　　" + promptNum + prompt.trim();


                                            } else {
                                                for (int l = 0; l < questionItems.size(); l++) {
                                                    final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                                                    prompt = "　　" + testModuleQuestionItemBean.getNum() + "、" + prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry").trim();
                                                }
                                            }


                                            // split with -1 keeps the trailing piece, so n
                                            // placeholders give n + 1 pieces, each followed by a
                                            // box. Example: "abentrycdentrye" gives
                                            // ["ab","cd","e"] and the views a, b, box0, c, d,
                                            // box1, e, box2. Box l writes to item l.
                                            String[] entries = prompt.split("entry", -1);
                                            for (int l = 0; l < entries.length; l++) {


                                                String entry = entries[l];
                                                for (int m = 0; m < entry.length(); m++) {
                                                    TextView textView = new TextView(getActivity());

                                                    // One TextView per character lets WrapLayout break
                                                    // the line between any two characters.
                                                    textView.setText(entry.substring(m, m + 1));
                                                    textView.setTextSize(16);
                                                    lineWrapLayout.addView(textView);


                                                }
                                                EditText editText = new EditText(getActivity());
                                                editText.setTextSize(16);
                                                // Each blank accepts at most two characters.
                                                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                                                lineWrapLayout.addView(editText);
                                                final int finalL = l;
                                                editText.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                        Log.e("EditText", "beforeTextChanged：" + s.toString());
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                        Log.e("EditText", "onTextChanged：" + s.toString());
                                                    }


                                                    @Override
                                                    public void afterTextChanged(Editable s) {
                                                        questionItems.get(finalL).setHistoryChoice(s.toString());
                                                        Log.e("EditText", "afterTextChanged：" + s.toString());
                                                    }
                                                });

                                                //填充上次做题的结果
                                                if (l < entries.length - 1) {


                                                    String historyChoice = questionItems.get(l).getHistoryChoice();
                                                    if (!TextUtils.isEmpty(historyChoice)) {
                                                        editText.setText(historyChoice);
                                                    }
                                                }
                                            }
                                            int childCount = lineWrapLayout.getChildCount();
                                            lineWrapLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                            // Removes that extra last box (box2 in the example),
                                            // so its listener, which holds index n, never receives
                                            // input.
                                            lineWrapLayout.removeView(lineWrapLayout.getChildAt(childCount - 1));
                                            viewById.addView(writeSpec);

                                        }
                                        writeItemGroup.addView(write13);

                                        if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt()))
                                            writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());
                                    }
                                    break;
                                // Each write21 bean becomes an essay block: a category radio group
                                // and a text box of up to 1000 characters. writePassageId and
                                // writeIdentifier come from the bean, so with several beans the
                                // last one is the one scored.
                                case 3:
                                    writeTest = "";
                                    for (int k = 0; k < writeList.size(); k++) {


                                        final TestModuleDataBean testModuleDataBean = writeList.get(k);
                                        writePassageId = testModuleDataBean.getId();

                                        View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                                        LinearLayout lsiteneItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                                        TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                                        //作文题不需要播放按钮
                                        itemView.findViewById(R.id.play).setVisibility(View.GONE);
                                        String prompt = testModuleDataBean.getPrompt();
                                        final TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean.getQuestionItems().get(0);
                                        writeIdentifier = testModuleQuestionItemBean.getIdentifier();
                                        if (!TextUtils.isEmpty(prompt)) {
                                            prompt = prompt.replace("%br%", "\n　　");
                                            listen_item_group_title.setText(prompt);
                                        }
                                        View write21 = inflater.inflate(R.layout.practice_question_item, null);
                                        TextView listen_tishi = (TextView) write21.findViewById(R.id.listen_tishi);
                                        listen_tishi.setText("请选择作文类型");
                                        write21.findViewById(R.id.play).setVisibility(View.GONE);
                                        RadioGroup writeChoiceGroup = (RadioGroup) write21.findViewById(R.id.choice_radioGroup);
                                        RadioButton choicesButtton1 = (RadioButton) write21.findViewById(R.id.choicesButtton1);
                                        RadioButton choicesButtton2 = (RadioButton) write21.findViewById(R.id.choicesButtton2);
                                        RadioButton choicesButtton3 = (RadioButton) write21.findViewById(R.id.choicesButtton3);
                                        RadioButton choicesButtton4 = (RadioButton) write21.findViewById(R.id.choicesButtton4);
                                        choicesButtton1.setText("议论文");
                                        choicesButtton1.isChecked();
                                        // The category is cleared each time the page is built, and
                                        // the radios are not restored, so a new choice is needed
                                        // even for a restored essay.
                                        mCatory = "";
                                        choicesButtton2.setText("记叙文");
                                        choicesButtton3.setText("说明文");
                                        choicesButtton4.setText("散文");
                                        lsiteneItem.addView(write21);
                                        final EditText editText = new EditText(getActivity());
                                        editText.setHint("请输入作文内容(最多1000字)");
                                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                                        // The box accepts focus only after a category is chosen.
                                        // If it gains focus with no category, it makes itself
                                        // unfocusable and shows a toast; the radio listener below
                                        // makes it focusable again.
                                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View v, boolean hasFocus) {

                                                if (hasFocus) {
                                                    Log.e("onFocusChange", String.valueOf(hasFocus));
                                                    if (TextUtils.isEmpty(mCatory)) {

                                                        editText.setFocusable(false);
                                                        editText.setFocusableInTouchMode(false);
                                                        editText.setLongClickable(false);
                                                        Toast.makeText(getContext(),"请选择作文类型",Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        editText.setFocusable(true);
                                                        editText.setFocusableInTouchMode(true);
                                                        editText.setLongClickable(true);
                                                    }
                                                }
                                            }
                                        });
                                        // The essay is kept in writeTest rather than in the bean,
                                        // so upLoadUpgradeExamMsg checks writeTest to decide
                                        // whether to score it.
                                        editText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                writeTest = s.toString();
                                            }
                                        });
                                        //填充上次做题的结果
                                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                                        // Restoring the stored essay fires the watcher, so a
                                        // restored essay also fills writeTest and a later save
                                        // sends it for scoring.
                                        if (!TextUtils.isEmpty(historyChoice))
                                            editText.setText(historyChoice);

                                        lsiteneItem.addView(editText);


                                        writeItemGroup.addView(itemView);
                                        writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                                                //获取RadioGroup 组中被选中的RadioButton的id
                                                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                                                //根据获取的到RadioButtonID来获取当前被选中的RadioButton
                                                RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                                                String text = checkButton.getText().toString();
                                                editText.setFocusable(true);
                                                editText.setFocusableInTouchMode(true);
                                                editText.setLongClickable(true);
                                                // Maps the radio label to the category code sent
                                                // with the essay. A label not listed keeps the
                                                // previous code.
                                                switch (text) {
                                                    case "议论文":
                                                        mCatory = "yilun";
                                                        break;
                                                    case "记叙文":
                                                        mCatory = "jixu";
                                                        break;
                                                    case "说明文":
                                                        mCatory = "shuoming";
                                                        break;
                                                    case "散文":
                                                        mCatory = "sanwen";
                                                        break;
                                                }
                                                Log.e("RadioButton", mCatory);
                                            }
                                        });
                                    }


                                    break;
                            }
                            writeQuestionGroup.addView(writeItemView);
                        }
                    }
                    viewList.add(writeViewgroup);
                    break;
                // All say beans sit in one group. Beans 0, 1 and 2 each become a record row with
                // their own fields, countdown and meter container; any further bean gets no row.
                // All rows share one item view, added to the page after the loop.
                case 3://口语表达题组
                    final View spokenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
                    //上一页下一页
                    setOnClick(spokenViewgroup);
                    LinearLayout spokenQuestionGroup = (LinearLayout) spokenViewgroup.findViewById(R.id.question_container);
                    TextView spokenQuestionTitle = (TextView) spokenQuestionGroup.findViewById(R.id.question_title);
                    spokenQuestionTitle.setText("四、口语表达题");
                    final View spokenItemView = inflater.inflate(R.layout.book_practive_spoken_question_item, null);
                    TextView spokenQuestionContent = (TextView) spokenItemView.findViewById(R.id.read_question_content);
                    LinearLayout spokenQuestionContainer = (LinearLayout) spokenItemView.findViewById(R.id.spoken_question_container);
                    for (int j = 0; j < arrayLists.size(); j++) {
                        ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);

                        for (int k = 0; k < listenList.size(); k++) {
                            final TestModuleDataBean testModuleDataBean = listenList.get(k);
                            switch (k) {
                                case 0:
                                    // Bean 0's prompt fills the shared content text above the
                                    // rows, and its section prompt becomes this row's tip.
                                    String prompt = testModuleDataBean.getPrompt();
                                    if (!TextUtils.isEmpty(prompt)) {
                                        prompt = prompt.replace("%br%", "\n　　");
                                        spokenQuestionContent.setText("　　" + prompt);
                                    }


                                    final ArrayList<TextView> record1 = new ArrayList<>();
                                    final LinearLayout spokenItem = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById = (TextView) spokenItem.findViewById(R.id.listen_tishi);
                                    spokenError = (TextView) spokenItem.findViewById(R.id.spoken_question_result);
                                    spokenRecord = (TextView) spokenItem.findViewById(R.id.spoken_record);
                                    // A stored result only changes the record label to re-record;
                                    // the score itself stays in the bean for the upload.
                                    String historyChoice = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice)) {
                                        spokenRecord.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord.setCompoundDrawables(drawable, null, null, null);
                                    }
                                    voliceLimeGroup = (LinearLayout) spokenItem.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime = (TextView) spokenItem.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime = (TextView) spokenItem.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine = (VoiceLineView) spokenItem.findViewById(R.id.practice_voicLine);
                                    spokenRecordStop = (TextView) spokenItem.findViewById(R.id.spoken_record_stop);
                                    record1.add(spokenRecord);
                                    record1.add(spokenRecordStop);
                                    record1.add(spokenError);
                                    String imageUrl = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        ImageView img = new ImageView(getContext());
                                        // thumbnail(.1f) first shows a tenth-size load of the
                                        // image while the full one loads.
                                        Glide.with(this).load(imageUrl).thumbnail(.1f).into(img);
                                        spokenItem.addView(img);
                                    }

                                    // Stop hides the meter, cancels the countdown and asks the
                                    // evaluator for its result. It then shows a non-cancelable
                                    // waiting dialog that onResult or onError dismisses. Until
                                    // then, row 0 remains the only clickable row.
                                    spokenRecordStop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup.setVisibility(View.GONE);
                                            cancelSun(subscription);
                                            spokenRecordStop.setVisibility(View.GONE);
                                            spokenError.setVisibility(View.GONE);
                                            spokenRecord.setVisibility(View.VISIBLE);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }
                                            recordClickAble(0);
                                        }
                                    });
                                    // Record shows the meter and the stop button, locks the other
                                    // rows, and then starts the countdown and the evaluation.
                                    spokenRecord.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup.setVisibility(View.VISIBLE);
                                            practiceVoicLine.run();
                                            spokenRecordStop.setVisibility(View.VISIBLE);
                                            spokenRecord.setVisibility(View.GONE);
                                            spokenError.setVisibility(View.GONE);
                                            recordClickAble(0);
                                            String id = testModuleDataBean.getId();
                                            // The category comes from the last four characters of
                                            // the bean id: "_A01" gives read_chapter, "_A02"
                                            // simple_expression and "_A03" topic; anything else
                                            // gives read_chapter. An id shorter than four
                                            // characters throws.
                                            String substring = id.substring(id.length() - 4, id.length());
                                            Log.e("substring: ", substring);
                                            String category = "read_chapter";
                                            switch (substring) {
                                                case "_A01":
                                                    category = "read_chapter";
                                                    break;
                                                case "_A02":
                                                    category = "simple_expression";
                                                    break;
                                                case "_A03":
                                                    category = "topic";
                                                    break;
                                            }
                                            Log.e("PPRID: ", id + "==" + category);

                                            // recordTime sets both time labels and the countdown
                                            // length. Each tick shows the remaining time, and
                                            // completion stops the row the same way the stop
                                            // button does.
                                            Integer recordTime = testModuleDataBean.getQuestionItems().get(0).getRecordTime();
                                            totalRecordRime.setText("/" + TimeUtil.getTime(recordTime));
                                            nowRecordTime.setText(TimeUtil.getTime(recordTime));
                                            Log.e("recordTime", String.valueOf(recordTime));
                                            subscription = RxCountDown.countdown(recordTime).subscribe(new Subscriber<Integer>() {
                                                @Override
                                                public void onCompleted() {
                                                    cancelSun(subscription);
                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    spokenRecordStop.setVisibility(View.GONE);
                                                    spokenError.setVisibility(View.GONE);
                                                    spokenRecord.setVisibility(View.VISIBLE);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }
                                                    recordClickAble(0);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(Integer integer) {
                                                    nowRecordTime.setText(TimeUtil.getTime(integer));
                                                }
                                            });
                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {

                                                }

                                                @Override
                                                public void onEndOfSpeech() {
                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    // The computed volume is multiplied by three before
                                                    // it drives the meter.
                                                    practiceVoicLine.setVolume(SpeechToolsUtil.getVolume(bytes) * 3);
                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    // A result restores the row: the meter is hidden,
                                                    // the label becomes re-record, the countdown is
                                                    // cancelled, the dialog is closed and all rows are
                                                    // unlocked.
                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    spokenRecord.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }

                                                    Log.e("onResult0", String.valueOf(mhkResultBean.getTotal_score()));
                                                    // The total is scaled by 100 / 6, so 4.5 becomes
                                                    // 75.0. It is stored in the first item as "75.0" +
                                                    // SPIT + detail.
                                                    float score = mhkResultBean.getTotal_score() * 100.0F / 6.0F;
                                                    recordClickAble(-1);

                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());
                                                }

                                                @Override
                                                public void onToReadResult(String s) {

                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {
                                                    // An error also shows the row's error text and
                                                    // brings back the record button.
                                                    voliceLimeGroup.setVisibility(View.GONE);
                                                    cancelSun(subscription);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }
                                                    // A failure stores score "0" with detail "/".
                                                    // onUpgradeResourceSuccess does not restore an oral
                                                    // entry whose detail is "/".
                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("0" + SPIT + "/");
                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    recordClickAble(-1);
                                                    spokenError.setVisibility(View.VISIBLE);
                                                    spokenRecordStop.setVisibility(View.GONE);
                                                    spokenRecord.setVisibility(View.VISIBLE);


                                                    spokenRecord.setText("重新录音");
                                                    Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord.setCompoundDrawables(drawable, null, null, null);

                                                }

                                                @Override
                                                public String onEvent(String s) {
                                                    // Logs the session id and returns it, or returns a
                                                    // fixed text when it is null.
                                                    if (s != null) {

                                                        Log.e(TAG + "SID: ", s);
                                                    }
                                                    return s == null ? "sid：null" : s;
                                                }
                                            });
                                        }
                                    });
                                    String sectionPrompt = testModuleDataBean.getSectionPrompt();
                                    if (!TextUtils.isEmpty(sectionPrompt)) {
                                        sectionPrompt = sectionPrompt.replace("%br%", "\n　　");
                                        viewById.setText("　　" + sectionPrompt);
                                    }
                                    spokenQuestionContainer.addView(spokenItem);

                                    // The triple is added after the row is built, so recordList
                                    // order matches row order.
                                    recordList.add(record1);
                                    break;
                                // Row 1 works like row 0 but uses its own fields and
                                // subscription1. Its tip combines the section prompt and the
                                // prompt.
                                case 1:
                                    LinearLayout spokenItem1 = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById1 = (TextView) spokenItem1.findViewById(R.id.listen_tishi);
                                    final ArrayList<TextView> record2 = new ArrayList<>();
                                    spokenError1 = (TextView) spokenItem1.findViewById(R.id.spoken_question_result);
                                    spokenRecord1 = (TextView) spokenItem1.findViewById(R.id.spoken_record);
                                    spokenRecordStop1 = (TextView) spokenItem1.findViewById(R.id.spoken_record_stop);
                                    String historyChoice1 = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice1)) {
                                        spokenRecord1.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord1.setCompoundDrawables(drawable, null, null, null);
                                    }
                                    voliceLimeGroup1 = (LinearLayout) spokenItem1.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime1 = (TextView) spokenItem1.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime1 = (TextView) spokenItem1.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine1 = (VoiceLineView) spokenItem1.findViewById(R.id.practice_voicLine);


                                    record2.add(spokenRecord1);
                                    record2.add(spokenRecordStop1);
                                    record2.add(spokenError1);
                                    String imageUrl1 = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl1)) {
                                        ImageView img = new ImageView(getContext());
                                        Glide.with(this).load(imageUrl1).thumbnail(.1f).into(img);
                                        spokenItem1.addView(img);
                                    }
                                    spokenRecordStop1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup1.setVisibility(View.GONE);
                                            cancelSun(subscription1);
                                            spokenRecordStop1.setVisibility(View.GONE);
                                            spokenRecord1.setVisibility(View.VISIBLE);
                                            spokenError1.setVisibility(View.GONE);
                                            // Row 1 locks the other rows until its result or error
                                            // arrives.
                                            recordClickAble(1);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }


                                        }
                                    });
                                    spokenRecord1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup1.setVisibility(View.VISIBLE);
                                            practiceVoicLine1.run();
                                            spokenRecordStop1.setVisibility(View.VISIBLE);
                                            spokenRecord1.setVisibility(View.GONE);
                                            spokenError1.setVisibility(View.GONE);
                                            recordClickAble(1);
                                            String id = testModuleDataBean.getId();
                                            String substring = id.substring(id.length() - 4, id.length());
                                            String category = "read_chapter";
                                            switch (substring) {
                                                case "_A01":
                                                    category = "read_chapter";
                                                    break;
                                                case "_A02":
                                                    category = "simple_expression";
                                                    break;
                                                case "_A03":
                                                    category = "topic";
                                                    break;
                                            }
                                            Log.e("PPRID: ", id + "==" + category);


                                            Integer recordTime1 = testModuleDataBean.getQuestionItems().get(0).getRecordTime();
                                            totalRecordRime1.setText("/" + TimeUtil.getTime(recordTime1));
                                            nowRecordTime1.setText(TimeUtil.getTime(recordTime1));
                                            Log.e("recordTime1", String.valueOf(recordTime1));
                                            subscription1 = RxCountDown.countdown(recordTime1).subscribe(new Subscriber<Integer>() {
                                                @Override
                                                public void onCompleted() {
                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    cancelSun(subscription1);
                                                    spokenRecordStop1.setVisibility(View.GONE);
                                                    spokenRecord1.setVisibility(View.VISIBLE);
                                                    spokenError1.setVisibility(View.GONE);
                                                    recordClickAble(1);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(Integer integer) {
                                                    nowRecordTime1.setText(TimeUtil.getTime(integer));
                                                }
                                            });
                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {
                                                }

                                                @Override
                                                public void onEndOfSpeech() {
                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    practiceVoicLine1.setVolume(SpeechToolsUtil.getVolume(bytes) * 3);
                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    spokenRecord1.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord1.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription1);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }
                                                    recordClickAble(-1);
                                                    Log.e("onResult1", String.valueOf(mhkResultBean.getTotal_score()));
                                                    float score = mhkResultBean.getTotal_score() * 100.0F / 6.0F;

                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());

                                                }

                                                @Override
                                                public void onToReadResult(String s) {

                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {
                                                    voliceLimeGroup1.setVisibility(View.GONE);
                                                    cancelSun(subscription1);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }
                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("0" + SPIT + "/");

                                                    recordClickAble(-1);
                                                    spokenError1.setVisibility(View.VISIBLE);
                                                    spokenRecordStop1.setVisibility(View.GONE);
                                                    spokenRecord1.setVisibility(View.VISIBLE);
                                                    spokenRecord1.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord1.setCompoundDrawables(drawable, null, null, null);


                                                }

                                                @Override
                                                public String onEvent(String s) {
                                                    if (s != null) {

                                                        Log.e(TAG + "SID: ", s);
                                                    }
                                                    return s == null ? "sid：null" : s;
                                                }
                                            });
                                        }
                                    });


                                    String prompt1 = testModuleDataBean.getPrompt();
                                    if (!TextUtils.isEmpty(prompt1)) {
                                        prompt1 = prompt1.replace("%br%", "\n　　");
                                        viewById1.setText("　　" + testModuleDataBean.getSectionPrompt() + "\n　　" + prompt1);
                                    }

                                    recordList.add(record2);
                                    spokenQuestionContainer.addView(spokenItem1);

                                    break;
                                // Row 2 mirrors row 0 with its own fields and subscription2. Its
                                // tip shows only the prompt.
                                case 2:
                                    LinearLayout spokenItem2 = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                                    TextView viewById2 = (TextView) spokenItem2.findViewById(R.id.listen_tishi);
                                    final ArrayList<TextView> record3 = new ArrayList<>();
                                    spokenError2 = (TextView) spokenItem2.findViewById(R.id.spoken_question_result);
                                    spokenRecord2 = (TextView) spokenItem2.findViewById(R.id.spoken_record);
                                    spokenRecordStop2 = (TextView) spokenItem2.findViewById(R.id.spoken_record_stop);
                                    String historyChoice2 = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                                    if (!TextUtils.isEmpty(historyChoice2)) {
                                        spokenRecord2.setText("重新录音");
                                        Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        spokenRecord2.setCompoundDrawables(drawable, null, null, null);

                                    }
                                    voliceLimeGroup2 = (LinearLayout) spokenItem2.findViewById(R.id.voliceLime_group);
                                    final TextView totalRecordRime2 = (TextView) spokenItem2.findViewById(R.id.total_record_time);
                                    final TextView nowRecordTime2 = (TextView) spokenItem2.findViewById(R.id.now_record_time);
                                    final VoiceLineView practiceVoicLine2 = (VoiceLineView) spokenItem2.findViewById(R.id.practice_voicLine);
                                    record3.add(spokenRecord2);
                                    record3.add(spokenRecordStop2);
                                    record3.add(spokenError2);
                                    String imageUrl2 = testModuleDataBean.getImageUrl();
                                    if (!TextUtils.isEmpty(imageUrl2)) {
                                        ImageView img = new ImageView(getContext());
                                        Glide.with(this).load(imageUrl2).thumbnail(.1f).into(img);
                                        spokenItem2.addView(img);
                                    }
                                    spokenRecordStop2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup2.setVisibility(View.GONE);
                                            cancelSun(subscription2);
                                            spokenRecordStop2.setVisibility(View.GONE);
                                            spokenError2.setVisibility(View.GONE);
                                            spokenRecord2.setVisibility(View.VISIBLE);
                                            mSpeechUtil.stopEvaluating();
                                            if (waitingDialog == null) {
                                                waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                waitingDialog.show();
                                                waitingDialog.setCancelable(false);
                                            }
                                            recordClickAble(2);
                                        }
                                    });
                                    spokenRecord2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            voliceLimeGroup2.setVisibility(View.VISIBLE);
                                            practiceVoicLine2.run();
                                            spokenRecordStop2.setVisibility(View.VISIBLE);
                                            spokenRecord2.setVisibility(View.GONE);
                                            spokenError2.setVisibility(View.GONE);
                                            recordClickAble(2);
                                            String id = testModuleDataBean.getId();
                                            String substring = id.substring(id.length() - 4, id.length());
                                            String category = "read_chapter";
                                            switch (substring) {
                                                case "_A01":
                                                    category = "read_chapter";
                                                    break;
                                                case "_A02":
                                                    category = "simple_expression";
                                                    break;
                                                case "_A03":
                                                    category = "topic";
                                                    break;
                                            }
                                            Log.e("PPRID: ", id + "==" + category);


                                            Integer recordTime2 = testModuleDataBean.getQuestionItems().get(0).getRecordTime();
                                            totalRecordRime2.setText("/" + TimeUtil.getTime(recordTime2));
                                            nowRecordTime2.setText(TimeUtil.getTime(recordTime2));
                                            Log.e("recordTime2", String.valueOf(recordTime2));
                                            subscription2 = RxCountDown.countdown(recordTime2).subscribe(new Subscriber<Integer>() {
                                                @Override
                                                public void onCompleted() {
                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    cancelSun(subscription2);
                                                    spokenRecordStop2.setVisibility(View.GONE);
                                                    spokenError2.setVisibility(View.GONE);
                                                    spokenRecord2.setVisibility(View.VISIBLE);
                                                    mSpeechUtil.stopEvaluating();
                                                    if (waitingDialog == null) {
                                                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("评测结果加载中");
                                                        waitingDialog.show();
                                                        waitingDialog.setCancelable(false);
                                                    }
                                                    recordClickAble(2);
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                }

                                                @Override
                                                public void onNext(Integer integer) {
                                                    nowRecordTime2.setText(TimeUtil.getTime(integer));
                                                }
                                            });
                                            mSpeechUtil.startMHKEvaluating(id, category, new MHKSpeechListenner() {
                                                @Override
                                                public void onBeginOfSpeech() {

                                                }

                                                @Override
                                                public void onEndOfSpeech() {
                                                }

                                                @Override
                                                public void onVolumeChanged(int i, byte[] bytes) {
                                                    practiceVoicLine2.setVolume(SpeechToolsUtil.getVolume(bytes) * 3);
                                                }

                                                @Override
                                                public void onResult(MHKResultBean mhkResultBean) {
                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    spokenRecord2.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord2.setCompoundDrawables(drawable, null, null, null);
                                                    cancelSun(subscription2);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }

                                                    Log.e("onResult2", String.valueOf(mhkResultBean.getTotal_score()));
                                                    float score = mhkResultBean.getTotal_score() * 100.0F / 6.0F;
                                                    recordClickAble(-1);

                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(score) + SPIT + mhkResultBean.getDetail());
                                                }

                                                @Override
                                                public void onToReadResult(String s) {
                                                }

                                                @Override
                                                public void onError(SpeechError speechError) {
                                                    voliceLimeGroup2.setVisibility(View.GONE);
                                                    cancelSun(subscription2);
                                                    if (waitingDialog != null) {
                                                        if (waitingDialog.isShowing()) waitingDialog.dismiss();
                                                        waitingDialog = null;

                                                    }
                                                    SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                                                    testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("0" + SPIT + "/");

                                                    recordClickAble(-1);
                                                    spokenRecord2.setText("重新录音");
                                                    Drawable drawable = getResources().getDrawable(R.mipmap.re_practice_record);
                                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                    spokenRecord2.setCompoundDrawables(drawable, null, null, null);
                                                    spokenError2.setVisibility(View.VISIBLE);
                                                    spokenRecordStop2.setVisibility(View.GONE);
                                                    spokenRecord2.setVisibility(View.VISIBLE);


                                                }

                                                @Override
                                                public String onEvent(String s) {
                                                    if (s != null) {

                                                        Log.e(TAG + "SID: ", s);
                                                    }
                                                    return s == null ? "sid：null" : s;
                                                }
                                            });
                                        }
                                    });

                                    String prompt2 = testModuleDataBean.getPrompt();
                                    if (!TextUtils.isEmpty(prompt2)) {
                                        prompt2 = prompt2.replace("%br%", "\n　　");
                                        viewById2.setText("　　" + prompt2);
                                    }
                                    spokenQuestionContainer.addView(spokenItem2);
                                    recordList.add(record3);

                                    break;
                            }
                            // Runs after each bean but only takes effect once all three rows
                            // exist, because recordClickAble returns while any of the six buttons
                            // is null.
                            recordClickAble(-1);
                        }
                    }

                    spokenQuestionGroup.addView(spokenItemView);


                    viewList.add(spokenViewgroup);
                    break;
            }


        }
        // The adapter gets the finished page list. mCurrentPage is 0 on the first build, so the
        // pager opens on the listening page.
        bookPractiveAdapter = new BookPractiveAdapter(viewList, getActivity());
        bookpractiveViewPager.setAdapter(bookPractiveAdapter);
        bookpractiveViewPager.setCurrentItem(mCurrentPage);

        //设置上下页按钮状态
        setNextAndPreStatue();
        bookpractiveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("onPageScrolled: ", String.valueOf(position));
            }

            // Runs for both swipes and button moves. On a swipe, mCurrentPage still names the page
            // being left, so leaving the listening page stops audio and leaving the last page
            // cancels recording and resets the rows. Button moves update mCurrentPage first, so
            // reaching the last page by button also runs that reset.
            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected: ", String.valueOf(position));

                if (mCurrentPage == 0) {
                    stopPlayAudio();
                }

                if (mCurrentPage == viewList.size() - 1) {
                    mSpeechUtil.cancel();//取消正在进行的录音评测
                    cancelSun(subscription);
                    cancelSun(subscription1);
                    cancelSun(subscription2);
                    recordClickAble(-1);
                    for (int i = 0; i < recordList.size(); i++) {
                        ArrayList<TextView> textViews = recordList.get(i);
                        textViews.get(0).setVisibility(View.VISIBLE);
                        textViews.get(1).setVisibility(View.GONE);
                        textViews.get(2).setVisibility(View.GONE);
                    }
                }

                mCurrentPage = position;
                setNextAndPreStatue();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests the level's paper, sending the redo id, or "0" when none was passed. The answer
     * arrives in onUpgradeResourceSuccess or onUpgradeResourceFailure. With no stored user,
     * nothing is sent and no page is built.
     */
    private void getData() {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            upgradeResourceModule = new UpgradeResourceModule(this, this);
            if (!TextUtils.isEmpty(redoId)) {
                upgradeResourceModule.getupGradeResource(user.getId(), user.getToken(), levelId, redoId);
            } else {
                upgradeResourceModule.getupGradeResource(user.getId(), user.getToken(), levelId, "0");
            }

        }

    }

    /**
     * Sorts beans by questionType into four groups, ordered listening, reading, written, spoken,
     * the order initPacticeData's switch expects. The first three keep fixed sub-lists for
     * listen1-3, read1-2 and write11, write12, write13, write21; other types in those families are
     * dropped. Beans with an empty type are skipped. Sub-lists may be empty but are always
     * present.
     */
    private ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> inits(ArrayList<TestModuleDataBean> dataList) {


        ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> data = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> listenData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> readData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> spokenData = new ArrayList<>();
        ArrayList<ArrayList<TestModuleDataBean>> writeData = new ArrayList<>();

        ArrayList<TestModuleDataBean> write1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write2Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write3Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> write4Data = new ArrayList<>();


        ArrayList<TestModuleDataBean> read1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> read2Data = new ArrayList<>();


        ArrayList<TestModuleDataBean> spoken1Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> listen1Data = new ArrayList<>();

        ArrayList<TestModuleDataBean> listen2Data = new ArrayList<>();
        ArrayList<TestModuleDataBean> listen3Data = new ArrayList<>();


        for (int i = 0; i < dataList.size(); i++) {
            TestModuleDataBean testModuleDataBean = dataList.get(i);
            // paperId is overwritten for each bean, so the last bean's value is the one uploaded.
            paperId = testModuleDataBean.getPaperId();
            Log.e("PAPERID", paperId);
            String questionType = testModuleDataBean.getQuestionType();
            if (!TextUtils.isEmpty(questionType)) {

                if (questionType.contains("listen")) {


                    if (questionType.equals("listen1")) {
                        listen1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("listen2")) {
                        listen2Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("listen3")) {
                        listen3Data.add(testModuleDataBean);
                    }
                }
                if (questionType.contains("read")) {
                    if (questionType.equals("read1")) {
                        read1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("read2")) {
                        read2Data.add(testModuleDataBean);
                    }
                }
                // Any type containing "say" is grouped as spoken, and the uploads give it the oral
                // score fields.
                if (questionType.contains("say")) {

                    spoken1Data.add(testModuleDataBean);

                }
                if (questionType.contains("write")) {


                    if (questionType.equals("write11")) {

                        write1Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("write12")) {

                        write2Data.add(testModuleDataBean);
                    }
                    if (questionType.equals("write13")) {

                        write3Data.add(testModuleDataBean);
                    }


                    if (questionType.equals("write21")) {

                        write4Data.add(testModuleDataBean);
                    }

                }
            }
        }
        listenData.add(listen1Data);
        listenData.add(listen2Data);
        listenData.add(listen3Data);
        spokenData.add(spoken1Data);
        readData.add(read1Data);
        readData.add(read2Data);
        writeData.add(write1Data);
        writeData.add(write2Data);
        writeData.add(write3Data);
        writeData.add(write4Data);
        data.add(listenData);
        data.add(readData);
        data.add(writeData);
        data.add(spokenData);
        Log.e("", data.toString());
        return data;
    }

    /**
     * isPassageReview blocks a second request while one is pending, and the callbacks clear it.
     * The module is created once and reused. The essay is cleaned by repalceBiaoDian_yingqin
     * before it is sent. Without a user nothing is sent and the flag stays false.
     */
    private void getPassageReview() {
        if (!isPassageReview) {

            BlpAppUser user = BLAApplication.getUser_2();
            if (user != null) {
                if (passageReviewModule == null) {
                    passageReviewModule = new PassageReviewModule(this, this);

                }
                passageReviewModule.startPassageReview(user.getId(), user.getToken(), repalceBiaoDian_yingqin(writeTest), writePassageId, mCatory);
                isPassageReview = true;

            }
        }
    }

    /**
     * Clears the pending flag, reads the first buffData entry, builds the essay's answer fragment,
     * and then uploads the whole exam.
     */
    @Override
    public void getPassageReviewSuccess(String data) {

        isPassageReview = false;
        Gson gson = new Gson();
        ReviewBean reviewBean = gson.fromJson(data, ReviewBean.class);
        ReviewBean.ResultBean result = reviewBean.getResult();

        if (result != null) {
            ReviewBean.ResultBean.BuffDataBean buffDataBean = result.getBuffData().get(0);
            String category = buffDataBean.getCategory();

            String anwser = writeTest;
            String info = buffDataBean.getInfo();
            // info is parsed twice: as a fastjson object, kept whole as scoreDetail, and by Gson
            // to read is_ngram and score.
            JSONObject jsonObjectInfo = (JSONObject) JSON.parse(info);
            ReviewInfoBean reviewInfoBean = gson.fromJson(info, ReviewInfoBean.class);
            int is_ngram = reviewInfoBean.getIs_ngram();
            int score = reviewInfoBean.getScore();
            String type = "write";
            boolean flag = true;
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("answer", anwser);
            jsonObject2.put("category", category);
            jsonObject2.put("scoreDetail", jsonObjectInfo);
            jsonObject2.put("flag", flag);
            jsonObject2.put("is_ngram", is_ngram);
            jsonObject2.put("score", score);
            jsonObject2.put("type", type);
            jsonObject.put(writeIdentifier, jsonObject2);
            String jsonStr = JSON.toJSONString(jsonObject);
            // Stripping the outer braces turns {"id":{...}} into "id":{...}, the fragment form
            // that upMsg joins with the other items.
            reviewinfo = jsonStr.substring(1, jsonStr.length() - 1);
            String s = upMsg(reviewinfo);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            // endTime is set only for a real submit; a save without submitting sends "". On this
            // path examLevel is empty and the title is the bare time, unlike the no-essay path in
            // upLoadUpgradeExamMsg.
            if (mIsSubmit) {
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            } else {
                uploadTestMsgBean.setEndTime("");
            }
            uploadTestMsgBean.setExamLevel("");
            uploadTestMsgBean.setType("");
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
            Log.e("REVIEW", reviewinfo);
        } else {

            // A response without a result uploads nothing and only shows a toast.
            Toast.makeText(getContext(), "作文评测失败！", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Builds the answerDetail object by joining one "key":{...} fragment per question item,
     * separated by commas. write21 items get the essay evaluation fragment. An item whose type
     * contains "say" gets a score and detail split from its stored answer. Every other item gets its
     * answer (or "/") with score and detail "/". The trailing comma is removed and braces are
     * added, so "a":{..}, "b":{..}, becomes {"a":{..},"b":{..}}. With no items the text is empty
     * and substring(0, -1) throws.
     */
    private String upMsg(String reviewinfo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPracticeData.size(); i++) {
            TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
            List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();

            for (int j = 0; j < questionItems.size(); j++) {
                TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                String key = testModuleQuestionItemBean.getIdentifier();
                String anwser = testModuleQuestionItemBean.getHistoryChoice();
                if (TextUtils.isEmpty(anwser)) {
                    anwser = "/";
                }
                String score = "/";
                String scoreDetail = "/";
                String type = "";
                String questionType = testModuleDataBean.getQuestionType();
                if (questionType.contains("listen")) {
                    type = "listen";
                } else if (questionType.contains("say")) {
                    type = "spoken";
                } else if (questionType.contains("read")) {
                    type = "read";
                } else if (questionType.contains("write")) {
                    type = "write";
                }
                if (questionType.equals("write21")) {
                    sb.append(reviewinfo);
                    sb.append(",");
                } else {
                    if (questionType.contains("say")) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("answer", "/");

                        String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                        if (!TextUtils.isEmpty(historyChoice)) {
                            // Splitting "75.0" + SPIT + detail gives ["75.0", detail]. A stored
                            // value without SPIT has no second element.
                            String[] split = historyChoice.split(SPIT, -1);
                            jsonObject2.put("score", split[0]);
                            jsonObject2.put("scoreDetail", split[1]);
                        } else {

                            jsonObject2.put("score", 0);
                            jsonObject2.put("scoreDetail", "/");

                        }
                        jsonObject2.put("type", "oral");
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject);

                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(jsonStr);
                        sb.append(",");

                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("answer", anwser);
                        jsonObject2.put("score", score);
                        jsonObject2.put("scoreDetail", scoreDetail);
                        jsonObject2.put("type", type);
                        jsonObject.put(key, jsonObject2);
                        String jsonStr = JSON.toJSONString(jsonObject).toString();

                        jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(jsonStr);
                        sb.append(",");
                    }
                }


            }
        }
        String s = sb.toString();
        s = "{" + s.substring(0, s.length() - 1) + "}";

        Log.e("JSONObject: ", s);
        return s;
    }

    /**
     * Clears the in-flight flag and offers a retry, which runs the review again with the same
     * mIsSubmit. It may be called off the UI thread.
     */
    @Override
    public void getPassageReviewFail() {
        isPassageReview = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
                        .setTitleText("作文评测失败，请重试")
                        .setCancelText("取消")
                        .setConfirmText("重试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                upLoadUpgradeExamMsg(mIsSubmit);
                            }
                        });
                refreshDialog.setCancelable(false);
                refreshDialog.show();
            }
        });
    }

    private void uploadTestMsg(String msg) {
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            long endPracticeTime = System.currentTimeMillis();
            // The elapsed milliseconds are cut to whole seconds by integer division before
            // dividing by 60.0, then rounded to minutes with a minimum of one. Example: 150,500 ms
            // gives 150 s, 2.5 min, rounded to 3. 20,000 ms gives 0.33 min, rounded to 0, then
            // raised to 1.
            double time = (endPracticeTime - startPracticeTime) / 1000 / (double) 60;
            int practiceTime = (int) (time + 0.5);
            if (practiceTime == 0) practiceTime = 1;//计时不足一分钟，按一分钟算
            // Submit and save differ in two arguments: submit sends "1" and "0", while a save
            // sends "0" and String.valueOf(60 * 60 * 1000), which is "3600000". Both send
            // levelId.substring(0, 4), which is the whole four-character levelId.
            if (mIsSubmit) {
                new UploadPracticeMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), "", levelId.substring(0, 4), String.valueOf(practiceTime), msg, "PromotionStudy", "1", paperId, "0");
            } else {
                new UploadPracticeMessageModule(this, this).uploadTestMsg(user.getId(), user.getToken(), "", levelId.substring(0, 4), String.valueOf(practiceTime), msg, "PromotionStudy", "0", paperId, String.valueOf(60 * 60 * 1000));
            }
        }
    }

    /**
     * 0, 1 or 2 leaves only that row's record and stop buttons clickable, and -1 makes all six
     * clickable; any other value changes nothing. The method does nothing until all three rows
     * exist, so with fewer than three spoken beans no row is ever locked.
     */
    private void recordClickAble(int i) {

        if (spokenRecord == null || spokenRecord1 == null || spokenRecord2 == null || spokenRecordStop == null || spokenRecordStop1 == null || spokenRecordStop2 == null) {
            return;
        }
        switch (i) {

            case 0:
                spokenRecord.setClickable(true);
                spokenRecord1.setClickable(false);
                spokenRecord2.setClickable(false);
                spokenRecordStop.setClickable(true);
                spokenRecordStop1.setClickable(false);
                spokenRecordStop2.setClickable(false);
                break;
            case 1:

                spokenRecord.setClickable(false);
                spokenRecord1.setClickable(true);
                spokenRecord2.setClickable(false);
                spokenRecordStop.setClickable(false);
                spokenRecordStop1.setClickable(true);
                spokenRecordStop2.setClickable(false);
                break;
            case 2:

                spokenRecord.setClickable(false);
                spokenRecord1.setClickable(false);
                spokenRecord2.setClickable(true);
                spokenRecordStop.setClickable(false);
                spokenRecordStop1.setClickable(false);
                spokenRecordStop2.setClickable(true);
                break;

            case -1:
                spokenRecord.setClickable(true);
                spokenRecord1.setClickable(true);
                spokenRecord2.setClickable(true);
                spokenRecordStop.setClickable(true);
                spokenRecordStop1.setClickable(true);
                spokenRecordStop2.setClickable(true);
                break;


        }

    }

    /**
     * After a submit, the returned result opens the result fragment with the same name and
     * resource id as this one. After a save, the activity is finished.
     */
    @Override
    public void getUploadPracticeMsgSuccess(String data) {

        if (mIsSubmit) {
            Gson gson = new Gson();
            PracticeResultBean bean = gson.fromJson(data, PracticeResultBean.class);
            PracticeResultBean.DataBean dataBean = bean.getData();
            BLAUpgradeResultFragment blaPracticeResultFragment = new BLAUpgradeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT", dataBean);
            bundle.putString("UPGRADENAME", testId);
            bundle.putString("UPGRADID", resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.upgrade_practive_result, blaPracticeResultFragment, true);
        } else {
            getActivity().finish();
        }

    }

    @Override
    public void getUploadPracticeMsgFail() {
    }

    /**
     * Posted to the UI thread so the dialog is built there, whichever thread calls back. Exit
     * finishes the activity; retry calls getData again, which creates a new module.
     */
    @Override
    public void onUpgradeResourceFailure() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, Thread.currentThread().getName());
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext())
                        .setTitleText("网路似乎开小差了，请重试！")
                        .setCancelText("退出")
                        .setConfirmText("重试")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                getActivity().finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                getData();
                            }
                        });
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.show();
            }
        });
    }

    /**
     * With question data, earlier answers from answerList are copied into the beans before the
     * pages are built, and the list becomes mPracticeData for the uploads. Without question data,
     * the first entry of the data list opens the result fragment directly.
     */
    @Override
    public void onUpgradeResourceSuccess(MockExamPaper mockExamPaper) {
        TestModuleData data = mockExamPaper.getData();
        if (data != null) {
            String answerList = mockExamPaper.getData().getAnswerList();
            String finishTime = mockExamPaper.getData().getFinishedTime();
            Log.e("finishTime: ", finishTime);
            ArrayList<TestModuleDataBean> questions = (ArrayList<TestModuleDataBean>) mockExamPaper.getData().getQuestions();
            if (!TextUtils.isEmpty(answerList)) {

                for (int i = 0; i < questions.size(); i++) {
                    TestModuleDataBean testModuleDataBean = questions.get(i);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int j = 0; j < questionItems.size(); j++) {
                        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                        String identifier = testModuleQuestionItemBean.getIdentifier();
                        try {
                            // answerList is a JSON object keyed by item identifier, and it is
                            // parsed again for each item. A missing identifier throws
                            // JSONException, which is caught for that item only, so the remaining
                            // items still restore.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(answerList);
                            org.json.JSONObject jsonObject1 = jsonObject.getJSONObject(identifier);

                            // Oral entries restore score + SPIT + scoreDetail, the form the spoken
                            // rows write; other entries restore their answer. A value of "/" or
                            // empty means unanswered and is skipped, matching what the uploads
                            // send when there is no answer.
                            if (jsonObject1.optString("type").equals("oral")) {
                                String scoreDetail = jsonObject1.optString("scoreDetail");
                                String score = jsonObject1.optString("score");
                                if (!scoreDetail.equals("/") && !TextUtils.isEmpty(scoreDetail)) {

                                    testModuleQuestionItemBean.setHistoryChoice(score + SPIT + scoreDetail);
                                    testModuleDataBean.setHistoryEnd(true);
                                }
                            } else {
                                String s = jsonObject1.optString("answer");
                                if (!s.equals("/") && !TextUtils.isEmpty(s)) {
                                    testModuleQuestionItemBean.setHistoryChoice(s);
                                    testModuleDataBean.setHistoryEnd(true);
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }


            }
            mPracticeData = questions;
            initPacticeData(questions);
        } else {
            //没有试题数据时直接显示成绩
            PracticeResultBean.DataBean dataBean = mockExamPaper.getDataList().get(0);
            BLAUpgradeResultFragment blaPracticeResultFragment = new BLAUpgradeResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT", dataBean);
            bundle.putString("UPGRADENAME", testId);
            bundle.putString("UPGRADID", resId);
            blaPracticeResultFragment.setArguments(bundle);
            showFragmentWithAnim(R.id.upgrade_practive_result, blaPracticeResultFragment, true);

        }
    }

    /**
     * Ignores null, so it can be called for countdowns that never started.
     */
    private void cancelSun(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Prepares essay text for scoring. It removes ASCII and full-width spaces, writes line breaks,
     * tabs and carriage returns as two-character escapes, drops $ # @ ^ & * and double quotes, and
     * turns , . ? ! ; : into their full-width forms. Example: "Hi, you.\n" becomes "Hi，you。"
     * followed by a literal backslash and n.
     */
    private static String repalceBiaoDian_yingqin(String data) {
        return data.replace(" ", "").replace("　", "")
                .replace("\n", "\\n")
                .replace("\t", "\\t")
                .replace("\r", "\\r")
                .replace("$", "").replace("#", "").replace("@", "").replace("^", "")
                .replace("&", "").replace("*", "").replace(",", "，").replace(".", "。")
                .replace("\"", "").replace("?", "？").replace("!", "！").replace(";", "；").replace(":", "：")
                .replace("&nbsp", ",");
    }

    /**
     * Sets mIsSubmit first, because the scoring callbacks and uploadTestMsg read it later. Without
     * loaded questions it only shows a toast. A non-empty essay goes through getPassageReview, and
     * the upload then happens in its success callback; otherwise answerDetail is built here.
     */
    private void upLoadUpgradeExamMsg(boolean submit) {
        Log.e(TAG, "submit: " + String.valueOf(submit));
        mIsSubmit = submit;
        if (mPracticeData == null) {
            Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(writeTest)) {
            getPassageReview();//作文不为空先获取作文评测，空的话直接上传本地数据
        } else {

            StringBuilder sb = new StringBuilder();
            // Builds the same "key":{...}, fragments as upMsg. The exception is the write21 entry,
            // which is a blank essay record with score 0 under writeIdentifier instead of a scored
            // result.
            for (int i = 0; i < mPracticeData.size(); i++) {
                TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
                List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();

                for (int j = 0; j < questionItems.size(); j++) {
                    TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
                    String key = testModuleQuestionItemBean.getIdentifier();
                    String anwser = testModuleQuestionItemBean.getHistoryChoice();
                    if (TextUtils.isEmpty(anwser)) {
                        anwser = "/";
                    }
                    String score = "/";
                    String scoreDetail = "/";
                    String type = "";
                    String questionType = testModuleDataBean.getQuestionType();
                    if (questionType.contains("listen")) {
                        type = "listen";
                    } else if (questionType.contains("say")) {
                        type = "oral";
                    } else if (questionType.contains("read")) {
                        type = "read";
                    } else if (questionType.contains("write")) {
                        type = "write";
                    }
                    if (questionType.equals("write21")) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("answer", "");
                        jsonObject2.put("category", "");
                        jsonObject2.put("scoreDetail", "");
                        jsonObject2.put("flag", true);
                        jsonObject2.put("is_ngram", "");
                        jsonObject2.put("score", 0);
                        jsonObject2.put("type", "write");
                        jsonObject.put(writeIdentifier, jsonObject2);
                        // One fragment: {"k":{...}} becomes "k":{...}, and the commas between
                        // fragments let the final braces form one object.
                        String jsonStr = JSON.toJSONString(jsonObject);
                        String info = jsonStr.substring(1, jsonStr.length() - 1);
                        sb.append(info);
                        sb.append(",");
                    } else {
                        if (questionType.contains("say")) {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("answer", "/");

                            String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                            if (!TextUtils.isEmpty(historyChoice)) {
                                String[] split = historyChoice.split(SPIT, -1);
                                jsonObject2.put("score", split[0]);
                                jsonObject2.put("scoreDetail", split[1]);
                            } else {

                                // A spoken item that was never recorded is sent with score 0 and
                                // detail "/".
                                jsonObject2.put("score", 0);
                                jsonObject2.put("scoreDetail", "/");

                            }
                            jsonObject2.put("type", "oral");
                            jsonObject.put(key, jsonObject2);
                            String jsonStr = JSON.toJSONString(jsonObject);

                            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                            sb.append(jsonStr);
                            sb.append(",");

                        } else {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("answer", anwser);
                            jsonObject2.put("score", score);
                            jsonObject2.put("scoreDetail", scoreDetail);
                            jsonObject2.put("type", type);
                            jsonObject.put(key, jsonObject2);
                            String jsonStr = JSON.toJSONString(jsonObject).toString();

                            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
                            sb.append(jsonStr);
                            sb.append(",");
                        }
                    }
                }
            }
            String s = sb.toString();
            // The trailing comma is cut before the braces are added. With no question items, s is
            // empty and substring(0, -1) throws.
            s = "{" + s.substring(0, s.length() - 1) + "}";
            Log.e("JSONObject: ", s);
            UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
            uploadTestMsgBean.setAnswerDetail(s);
            uploadTestMsgBean.setPaperId(paperId);
            uploadTestMsgBean.setBeginTime(mStartTime);
            if (submit) {
                uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
            } else {
                uploadTestMsgBean.setEndTime("");
            }
            // examLevel is the first two characters of levelId, so "ABC3" gives "AB".
            uploadTestMsgBean.setExamLevel(levelId.substring(0, 2));
            uploadTestMsgBean.setType("");
            uploadTestMsgBean.setContinueType(String.valueOf(1));
            uploadTestMsgBean.setTitle("升级考试" + BLADateUtil.getNowTime());
            uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
        }


    }

    /**
     * Saves without submitting, as close does but without the click check; a successful upload
     * then finishes the activity.
     */
    public void onBackPressed() {
        upLoadUpgradeExamMsg(false);
    }
}
