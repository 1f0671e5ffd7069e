/*
 * Loads a practice paper for one lesson resource, shows its four sections (listening, reading,
 * written expression, speaking) as pages of a ViewPager, stores the learner's answers in the
 * question beans and uploads them. initView reads the arguments and calls getData; the success
 * callback merges previously saved answers into the beans, and initPacticeData groups them with
 * inits and inflates one page per section. Every answer widget writes back through
 * setHistoryChoice, and spoken items run a speech evaluation under a countdown. Uploads go through
 * upLoadPracticeData, which first routes an essay through passage review when one was typed.
 * mIsSubmit, isGotoExpand and isNextClass then decide, in getUploadPracticeMsgSuccess, whether to
 * show the result fragment, finish, or open another activity.
 */
package com.iflytek.bla.fragments.grade;

import android.content.Intent;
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
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.grade.JuniorBookStudyActivity;
import com.iflytek.bla.activities.grade.PreStudyActivity;
import com.iflytek.bla.activities.grade.SeniroExpandStudyActivity;
import com.iflytek.bla.activities.grade.SerniorPingYingStudyPreActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.activities.test.TimeUtil;
import com.iflytek.bla.adapters.BookPractiveAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.module.PracticeQuestionModule;
import com.iflytek.bla.module.grade.module.RefreshTokenModule;
import com.iflytek.bla.module.grade.module.UploadPracticeMessageModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.module.grade.view.PracticeQuestionView;
import com.iflytek.bla.module.grade.view.PracticeResultBean;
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
import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class BLABookPracticeFragment extends BLABaseFragment implements PracticeQuestionView, PassageReviewView, UploadPracticeMessageView, GainGradeResourceView {

  /**
   * Log tag used by lifecycle, submit and speech logs; the suffix lets these lines be filtered
   * apart from other classes using the simple name.
   */
  private static final String TAG = BLABookPracticeFragment.class.getSimpleName() + "LL14";

  /**
   * Views bound by ButterKnife in onCreateView and released by ButterKnife.unbind in
   * onDestroyView, so they must not be touched after that point.
   */
  @Bind(R.id.bookpractive_viewPager)
  AnimViewPager bookpractiveViewPager;
  @Bind(R.id.submit)
  TextView submit;


  /**
   * Index of the page currently shown; the next/previous buttons and the page-change listener keep
   * it in step with the ViewPager, and setNextAndPreStatue reads it to style the buttons of that
   * page.
   */
  private int mCurrentPage;
  /**
   * Values read from the fragment arguments ("PAPERID", "RESID", "REDO"); levelId is the first
   * seven characters of resId and is cut further to four characters when uploading.
   */
  private String testId;
  private String resId;
  private String levelId;
  private String redo;
  /**
   * Question beans returned by the server; the answer widgets mutate these same objects, and the
   * upload code walks this list to build the answer JSON, so it stays null until a paper has
   * loaded.
   */
  private ArrayList<TestModuleDataBean> mPracticeData;
  /**
   * One inflated page per section in the fixed order listening, reading, written, speaking; the
   * last index is therefore the spoken page, which is why leaving or submitting from it stops
   * recording.
   */
  private ArrayList<View> viewList;

  /**
   * Non-null once a paper request has been started; initView only loads when it is null, and
   * onStop clears it so the paper is fetched again after the fragment comes back.
   */
  private PracticeQuestionModule practiceQuestionModule;
  private PassageReviewModule passageReviewModule;

  private MediaPlayer mMediaPlayer;
  /**
   * reviewinfo holds the essay entry as a brace-less JSON member after review; writeIdentifier is
   * the identifier of the essay item and becomes that member's key once ".RESPONSE" is stripped.
   */
  private String reviewinfo, writeIdentifier;

  /**
   * Guards against sending a second essay review while one is pending; set when a request goes out
   * and cleared by both the success and failure callbacks.
   */
  private boolean isPassageReview;
  /**
   * writeTest is the current essay text, and a non-empty value makes every upload go through
   * passage review first; mCatory is the essay category code picked by radio button, and while it
   * is empty the essay box refuses focus.
   */
  private String writeTest, writePassageId, mCatory;

  /**
   * Single progress dialog shared by all spoken items while a speech result is awaited; creating
   * it only when null keeps a stop click and a countdown finish from stacking two dialogs.
   */
  private SweetAlertDialog waitingDialog;

  /**
   * One entry per spoken item, each holding that item's record button, stop button and error text
   * in that order; code that aborts recording uses it to show record and hide the other two.
   */
  final ArrayList<ArrayList<TextView>> recordList = new ArrayList<>();

  private BookPractiveAdapter bookPractiveAdapter;

  /**
   * Per-item widgets and countdowns for the first, second and third spoken questions (suffix none,
   * 1, 2); they are assigned while the spoken page is built and stay null when the paper has fewer
   * spoken questions.
   */
  private TextView spokenError, spokenError1, spokenError2;
  private TextView spokenRecord, spokenRecord1, spokenRecord2;
  private TextView spokenRecordStop, spokenRecordStop1, spokenRecordStop2;
  private LinearLayout voliceLimeGroup, voliceLimeGroup1, voliceLimeGroup2;
  private Subscription subscription, subscription1, subscription2;
  /**
   * Wall-clock time when the view was created, sent as the begin time of every upload.
   */
  private String mStartTime;
  /**
   * Millisecond timestamp set in onStart; uploadTestMsg subtracts it from the current time to
   * report practice minutes.
   */
  private long startPracticeTime;
  private SpeechEvaluatingUtil mSpeechUtil;
  /**
   * Repeating countdown that refreshes the login token while the fragment is started.
   */
  private Subscription subscribeRefresh;
  /**
   * Whether the upload in progress is a final submission; the review and upload callbacks read it
   * after the network returns, so it must be set before any request is sent.
   */
  private boolean mIsSubmit;
  /**
   * Separator placed between the score and the evaluation detail inside a spoken item's history
   * choice, e.g. "50.0" + SPIT + detail; split uses it as a regular expression, and it contains no
   * special characters.
   */
  private static final String SPIT = "0x1122";
  /**
   * isGotoExpand makes a non-submitting upload open the expand-study activity instead of
   * finishing; isNextClass stops the upload callback from finishing the activity while onSuccess
   * is moving to the next class.
   */
  private boolean isGotoExpand;
  private boolean isNextClass = false;

  @Bind(R.id.llBack)
  LinearLayout llBack;
  @Bind(R.id.llNext)
  LinearLayout llNext;
  @Bind(R.id.ivBack)
  ImageView ivBack;
  @Bind(R.id.rlNavBar)
  RelativeLayout rlNavBar;
  @Bind(R.id.tvTitle)
  TextView tvTitle;
  @Bind(R.id.relative_goto_tuozhan)
  RelativeLayout relativeGotoTuozhan;
  @Bind(R.id.textView_goto_tuozhan)
  TextView textViewGotoTuozhan;
  @Bind(R.id.relative_listening_last)
  RelativeLayout relativeListeningLast;

  @Override
  protected int layout() {
    return R.layout.fragment_book_practice;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Binds the annotated fields to the inflated root so initView and the click handlers can use
    // them.
    ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
    // Speech evaluator shared by all spoken items; it is cancelled in onStop and released in
    // onDestroyView.
    mSpeechUtil = SpeechEvaluatingUtil.getSpeechEvaluatingUtil(getActivity());
    mStartTime = BLADateUtil.getNowTime();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * Sets the navigation button label, then reads the arguments and starts loading the paper.
   */
  @Override
  protected void initView(View v) {
    // The button text chosen here later decides what gotoTuoZhan does: "进入拓展学习" uploads and opens
    // expand study, any other label asks for the next class.
    if (BLAApplication.result != null) {
      if (BLAApplication.result.toString().contains("拓展学习"))
      {textViewGotoTuozhan.setText("进入拓展学习");
      }else
      {textViewGotoTuozhan.setText("下一课时");
      }
    }

    Bundle arguments = getArguments();
    if (arguments != null) {
      testId = arguments.getString("PAPERID");
      resId = arguments.getString("RESID");
      redo = arguments.getString("REDO");
      // resId must be non-null and at least seven characters long here, or substring throws.
      levelId = resId.substring(0, 7);
      Log.e("Bundle11: ", "resId: " + resId + "testId:" + testId + "levelId:" + levelId);
      // Only loads when no request has been made since the last onStop, so recreating the view
      // while started does not fetch twice.
      if (practiceQuestionModule == null) {
        Log.e("Bundle22: ", "resId: " + resId + "testId:" + testId + "levelId:" + levelId);
        getData();
      }
    }

  }

  /**
   * Each time the fragment starts, the expand flag is reset, the practice timer restarts and the
   * token refresh loop begins again.
   */
  @Override
  public void onStart() {
    isGotoExpand=false;
    startPracticeTime = System.currentTimeMillis();
    initRefresh();
    Log.e(TAG, "onStart");
    super.onStart();
  }

  /**
   * Counts down 1200 ticks, refreshes the token on completion, then cancels itself and starts a
   * new countdown, so refreshes repeat until onStop or onDestroyView cancels the current
   * subscription.
   */
  private void initRefresh() {
    subscribeRefresh = RxCountDown.countdown(1200).subscribe(new Subscriber<Integer>() {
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
   * Does nothing when no user is logged in; the module is created per call with this fragment as
   * its view.
   */
  private void refreshToken() {
    BlpAppUser user = BLAApplication.getUser_2();
    if (user != null) {
      String id = user.getId();
      String token = user.getToken();
      RefreshTokenModule refreshTokenModule = new RefreshTokenModule(this);
      refreshTokenModule.refreshToken(id, token);
    }
  }

  /**
   * Runs only when MyUtils.isFastClick returns true, otherwise shows a toast. With the expand
   * label it uploads unsubmitted answers and lets the upload callback open the expand activity;
   * with any other label it requests the grade resource for BLAApplication.nextId and onSuccess
   * continues.
   */
  @OnClick(R.id.relative_goto_tuozhan)
  public void gotoTuoZhan() {
    if (MyUtils.isFastClick()){
      if (textViewGotoTuozhan.getText().toString().equals("进入拓展学习"))
      {
        Log.e(TAG+"SUBMIT","gotoTuoZhan");
        isGotoExpand = true;
        upLoadPracticeData(false);
      }else
      {isGotoExpand = true;
        GainGradeResourceModule mGainModule = new GainGradeResourceModule(this,this);
        BlpAppUser user = BLAApplication.getUser_2();
        // Falls back to the last stored user when the application holds none.
        if (user == null) {
          user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        mGainModule.getGradeResource(user.getId(),user.getToken(),BLAApplication.nextId);

      }
    }
    else
    {Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();}
  }


  /**
   * Uploads unsubmitted answers with the expand flag off, so for resources not starting with "04"
   * the success callback simply finishes the activity.
   */
  @OnClick(R.id.relative_listening_last)
  public void gotoLast(){
    Log.e(TAG+"SUBMIT","gotoLast");
    isGotoExpand = false;
    upLoadPracticeData(false);
  }

  /**
   * Styles the previous/next buttons of the current page: the first page greys the previous
   * button, the last page labels next as "提交试卷" so it reads as submit, and middle pages show both
   * as active.
   */
  private void setNextAndPreStatue() {

    View viewgroup = viewList.get(mCurrentPage);
    LinearLayout nextPager = (LinearLayout) viewgroup.findViewById(R.id.practice_next_pager_ll);
    LinearLayout prePager = (LinearLayout) viewgroup.findViewById(R.id.practice_pre_pager_ll);
    TextView nextPagerTV = (TextView) nextPager.findViewById(R.id.practice_next_pager_tv);
    TextView prePagerTV = (TextView) nextPager.findViewById(R.id.practice_pre_pager_tv);
    if (mCurrentPage == 0) {

      nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
      prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));

    } else if (mCurrentPage == viewList.size() - 1) {
      nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
      prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
      nextPagerTV.setText("提交试卷");

    } else {
      nextPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
      prePager.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
    }

    // Lets the adapter refresh its pages after the button styling changed.
    bookPractiveAdapter.notifyDataSetChanged();

  }

  /**
   * Wires the previous and next buttons that every page layout carries; both handlers rely on
   * mCurrentPage rather than the page the button belongs to.
   */
  private void setOnClick(View viewgroup) {
    LinearLayout nextPager = (LinearLayout) viewgroup.findViewById(R.id.practice_next_pager_ll);
    LinearLayout prePager = (LinearLayout) viewgroup.findViewById(R.id.practice_pre_pager_ll);

    nextPager.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the last page the next button submits: any recording and countdown is stopped and
        // every spoken item is reset to show only its record button before
        // upLoadPracticeData(true).
        if (mCurrentPage == viewList.size() - 1) {
          //提交

          mSpeechUtil.cancel();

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

          Log.e(TAG+"SUBMIT","setOnClick");
          upLoadPracticeData(true);

        } else {
          // Leaving the listening page stops question audio so it does not keep playing behind
          // other sections.
          if (mCurrentPage == 0) {
            stopPlayAudio();
          }
          mCurrentPage = mCurrentPage + 1;
          bookpractiveViewPager.setCurrentItem(mCurrentPage);
        }
      }
    });

    prePager.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // At the first page the previous button only shows a toast.
        if (mCurrentPage == 0) {
          Toast.makeText(getActivity(), "当前为第一页", Toast.LENGTH_SHORT).show();
        } else {
          mCurrentPage = mCurrentPage - 1;
          // The comparison uses the old index (new index plus one), so this branch runs only when
          // the page being left is the last, spoken page, and stops any recording there.
          if (mCurrentPage + 1 == viewList.size() - 1) {

            mSpeechUtil.cancel();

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
   * Records whether this is a final submission, then either sends the essay for review first (when
   * essay text exists) or serialises every answer directly. Each item becomes one member
   * "key":{...} built by serialising a one-key object and cutting its outer braces; members are
   * joined by commas and wrapped in braces. A null mPracticeData only shows a toast.
   */
  private void upLoadPracticeData(boolean isSubmit) {
    mIsSubmit = isSubmit;
    if (mPracticeData == null) {
      Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
    } else {
      if (!TextUtils.isEmpty(writeTest)) {
        getPassageReview();
      } else {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mPracticeData.size(); i++) {
          TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
          List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
          for (int j = 0; j < questionItems.size(); j++) {
            TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
            // The member key is the item identifier without ".RESPONSE", the same key the server's
            // answerList uses when answers are merged back in.
            String key = testModuleQuestionItemBean.getIdentifier().replace(".RESPONSE", "");
            String anwser = testModuleQuestionItemBean.getHistoryChoice();
            String correct = testModuleQuestionItemBean.getAnswer();
            if (TextUtils.isEmpty(anwser)) {
              anwser = "";
            }
            if (TextUtils.isEmpty(correct)) {
              correct = "";
            }
            String score = "0";
            String type = "";
            // Type is chosen by the first matching substring in the order listen, say, read,
            // write; a type matching none stays empty.
            String questionType = testModuleDataBean.getQuestionType();
            if (questionType.contains("listen")) {
              type = "listen";
            } else if (questionType.contains("say")) {
              type = "speak";
            } else if (questionType.contains("read")) {
              type = "read";
            } else if (questionType.contains("write")) {
              type = "write";
            }

            // The essay branch runs only when no essay text exists (otherwise review is used), so
            // it sends the stored choice with an empty evaluation result and a zero score under
            // the essay item's key.
            if (questionType.equals("write21")) {
              type = "zuowen";
              JSONObject jsonObject = new JSONObject();
              JSONObject jsonObject2 = new JSONObject();
              jsonObject2.put("writeEvalResult", "");
              jsonObject2.put("value", anwser);
              jsonObject2.put("score", score);
              jsonObject2.put("type", type);
              jsonObject.put(writeIdentifier.replace(".RESPONSE", ""), jsonObject2);
              String jsonStr = JSON.toJSONString(jsonObject);
              String info = jsonStr.substring(1, jsonStr.length() - 1);
              sb.append(info);
              sb.append(",");
            } else if (questionType.contains("say")) {
              JSONObject jsonObject = new JSONObject();
              JSONObject jsonObject2 = new JSONObject();
              String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
              if (!TextUtils.isEmpty(historyChoice)) {
                String[] strings = historyChoice.split(SPIT, -1);
                if (!TextUtils.isEmpty(strings[0])) {
                  jsonObject2.put("score", strings[0]);
                }
                if (!TextUtils.isEmpty(strings[1])) {
                  jsonObject2.put("value", strings[1]);
                }
              } else {
                jsonObject2.put("score", 0);
              }
              jsonObject2.put("type", "speak");

              jsonObject.put(key, jsonObject2);
              String jsonStr = JSON.toJSONString(jsonObject);
              jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
              sb.append(jsonStr);
              sb.append(",");
            } else {
              // Choice and fill-in answers send the correct answer and a zero score; value is left
              // out when the learner gave no answer.
              JSONObject jsonObject = new JSONObject();
              JSONObject jsonObject2 = new JSONObject();
              jsonObject2.put("correct", correct);
              jsonObject2.put("score", score);
              if (!TextUtils.isEmpty(anwser)) {
                jsonObject2.put("value", anwser);
              }
              jsonObject2.put("type", type);
              jsonObject.put(key, jsonObject2);
              String jsonStr = JSON.toJSONString(jsonObject).toString();
              jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
              sb.append(jsonStr);
              sb.append(",");
            }

          }
        }
        String s = sb.toString();
        // Drops the trailing comma before wrapping; this relies on at least one item having been
        // appended.
        s = "{" + s.substring(0, s.length() - 1) + "}";
        Log.e("JSONObject: ", s);
        UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
        uploadTestMsgBean.setAnswerDetail(s);
        uploadTestMsgBean.setPaperId(testId);
        uploadTestMsgBean.setBeginTime(mStartTime);
        uploadTestMsgBean.setExamLevel("");
        uploadTestMsgBean.setType("");
        // Upload metadata: end time is filled only for a final submission, and the title is the
        // current time.
        uploadTestMsgBean.setContinueType(String.valueOf(1));
        uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
        if (isSubmit) {
          uploadTestMsgBean.setEndTime(BLADateUtil.getNowTime());
        } else {
          uploadTestMsgBean.setEndTime("");
        }

        uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
      }
    }
  }

  /**
   * Stops any previous player first so only one audio plays; playback starts when asynchronous
   * preparation finishes and the player is released when it completes. An IOException from
   * setDataSource is only logged.
   */
  private void playQuestionAudio(String url) {
    stopPlayAudio();
    mMediaPlayer = new MediaPlayer();
    try {
      mMediaPlayer.setDataSource(url);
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
   * Stops and releases the player and nulls the field, so repeated calls are harmless.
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
   * Back button: guarded by the fast-click check, it uploads unsubmitted answers and the upload
   * callback then finishes the activity.
   */
  @OnClick(R.id.llBack)
  public void close() {
    if (MyUtils.isFastClick()){
      Log.e(TAG+"SUBMIT","llBack");
      isGotoExpand = false;
      upLoadPracticeData(false);
    }
    else
    {Toast.makeText(getContext(), R.string.touch_double_toast, Toast.LENGTH_SHORT).show();}
  }

  /**
   * Same upload as the back button but without the fast-click guard.
   */
  public void onBackPressed(){
    Log.e(TAG+"SUBMIT","onBackPressed");
    isGotoExpand = false;
    upLoadPracticeData(false);
  }
  @Override
  protected void initData() {
    super.initData();
  }

  /**
   * Stops everything that depends on the visible screen: token refresh, audio, speech evaluation,
   * countdowns and the waiting dialog. A spoken item whose record button is hidden was recording
   * or awaiting a result, so it is returned to the re-record state with its error text shown.
   */
  @Override
  public void onStop() {
    Log.e(TAG, "onStop");
    cancelSun(subscribeRefresh);

    stopPlayAudio();

    mSpeechUtil.cancel();
    if (spokenRecord != null)
    {if (spokenRecord.getVisibility() == View.GONE) {
      voliceLimeGroup.setVisibility(View.GONE);
      spokenError.setVisibility(View.VISIBLE);
      spokenRecordStop.setVisibility(View.GONE);
      spokenRecord.setVisibility(View.VISIBLE);
      spokenRecord.setText("重新录音");
      Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
      Drawable spokenRecordDrawableLeft = getResources().getDrawable(R.mipmap.re_practice_record);
      spokenRecordDrawableLeft.setBounds(0, 0, spokenRecordDrawableLeft.getMinimumWidth(), spokenRecordDrawableLeft.getMinimumHeight());
      spokenRecord.setCompoundDrawables(spokenRecordDrawableLeft, null, null, null);
    }}
    if (spokenRecord1 != null)
    {if (spokenRecord1.getVisibility() == View.GONE) {
      voliceLimeGroup1.setVisibility(View.GONE);
      spokenError1.setVisibility(View.VISIBLE);
      spokenRecordStop1.setVisibility(View.GONE);
      spokenRecord1.setVisibility(View.VISIBLE);
      spokenRecord1.setText("重新录音");
      Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
      Drawable spokenRecordDrawableLeft1 = getResources().getDrawable(R.mipmap.re_practice_record);
      spokenRecordDrawableLeft1.setBounds(0, 0, spokenRecordDrawableLeft1.getMinimumWidth(), spokenRecordDrawableLeft1.getMinimumHeight());
      spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft1, null, null, null);
    }}
    if (spokenRecord2 != null)
    {if (spokenRecord2.getVisibility() == View.GONE) {
      voliceLimeGroup2.setVisibility(View.GONE);
      spokenError2.setVisibility(View.VISIBLE);
      spokenRecordStop2.setVisibility(View.GONE);
      spokenRecord2.setVisibility(View.VISIBLE);
      spokenRecord2.setText("重新录音");
      Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
      Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.re_practice_record);
      spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
      spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
    }}

    cancelSun(subscription);
    recordClickAble(-1);

    cancelSun(subscription1);
    cancelSun(subscription2);

    // Dismisses and drops the dialog so the next evaluation creates a fresh one.
    if (waitingDialog != null) {
      if (waitingDialog.isShowing()) {
        waitingDialog.dismiss();
      }
      waitingDialog = null;
    }
    // Clearing the module makes initView load the paper again when the view is rebuilt.
    practiceQuestionModule = null;
    super.onStop();
  }

  /**
   * Cancels the token refresh and all countdowns, releases the speech evaluator and unbinds the
   * views.
   */
  @Override
  public void onDestroyView() {
    Log.e(TAG, "onDestroyView");
    cancelSun(subscribeRefresh);
    super.onDestroyView();
    cancelSun(subscription);
    cancelSun(subscription1);
    cancelSun(subscription2);
    mSpeechUtil.destory();

    ButterKnife.unbind(this);
  }

  /**
   * Handles the loaded paper. When data is present, stored answers from answerList are copied into
   * the beans before the pages are built; when it is absent the paper's first result entry is
   * shown in the result fragment instead.
   */
  @Override
  public void getPracticeQuestionSuccess(MockExamPaper mockExamPaper) {
    TestModuleData data = mockExamPaper.getData();
    if (data != null) {
      String answerList = mockExamPaper.getData().getAnswerList();
      ArrayList<TestModuleDataBean> questions = (ArrayList<TestModuleDataBean>) mockExamPaper.getData().getQuestions();
      ArrayList<Integer> speakDataList = new ArrayList<>();
      // answerList is a JSON object keyed by item identifier without ".RESPONSE"; it is parsed
      // again for each item.
      if (!TextUtils.isEmpty(answerList)) {
        for (int i = 0; i < questions.size(); i++) {
          TestModuleDataBean testModuleDataBean = questions.get(i);
          List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
          for (int j = 0; j < questionItems.size(); j++) {
            TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
            String identifier = testModuleQuestionItemBean.getIdentifier();
            try {
              org.json.JSONObject jsonObject = new org.json.JSONObject(answerList);
              // An item missing from answerList makes getJSONObject throw; the exception is caught
              // and that item keeps no history.
              org.json.JSONObject jsonObject1 = jsonObject.getJSONObject((identifier.replace(".RESPONSE", "")));
              if (jsonObject1.optString("type").equals("speak")) {
                // Records the question index of every spoken item, used below to find the second
                // and third spoken questions.
                speakDataList.add(i);
                String scoreDetail = jsonObject1.optString("value");
                String score = jsonObject1.optString("score");
                // A value of "/" or an empty value counts as unanswered. For "04" resources
                // notSpeakChoiced tracks which spoken questions have no saved recording; other
                // resources just restore the saved score and detail.
                if (resId.startsWith("04")) {
                  if (!scoreDetail.equals("/") && !TextUtils.isEmpty(scoreDetail)) {
                    testModuleQuestionItemBean.setHistoryChoice(score + SPIT + scoreDetail);
                    testModuleDataBean.setHistoryEnd(true);
                    testModuleDataBean.setNotSpeakChoiced(false);
                  } else {
                    testModuleDataBean.setNotSpeakChoiced(true);
                  }
                } else {
                  if (!scoreDetail.equals("/") && !TextUtils.isEmpty(scoreDetail)) {
                    testModuleQuestionItemBean.setHistoryChoice(score + SPIT + scoreDetail);
                    testModuleDataBean.setHistoryEnd(true);
                  }
                }
              } else {
                // Non-spoken items restore the raw stored value, such as a choice letter or
                // fill-in text.
                String s = jsonObject1.optString("value");
                if (!s.equals("/") && !TextUtils.isEmpty(s)) {
                  testModuleQuestionItemBean.setHistoryChoice(s);
                  testModuleDataBean.setHistoryEnd(true);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
      // For "04" resources with exactly three spoken questions, the second and third are settled
      // together. If both were answered the third is cleared and locked (notSpeakChoiced true); if
      // neither was, both are cleared and unlocked; mixed cases are left as restored.
      if (resId.startsWith("04") && speakDataList.size() == 3) {
        TestModuleDataBean testModuleDataBean_A02 = questions.get(speakDataList.get(1));
        TestModuleDataBean testModuleDataBean_A03 = questions.get(speakDataList.get(2));
        if (!testModuleDataBean_A02.getNotSpeakChoiced() && !testModuleDataBean_A03.getNotSpeakChoiced()) {
          //正常
          TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean_A03.getQuestionItems().get(0);
          testModuleQuestionItemBean.setHistoryChoice("");
          testModuleDataBean_A03.setHistoryEnd(false);
          testModuleDataBean_A03.setNotSpeakChoiced(true);
          questions.set(speakDataList.get(2), testModuleDataBean_A03);
        } else if (testModuleDataBean_A02.getNotSpeakChoiced() && testModuleDataBean_A03.getNotSpeakChoiced()) {
          //跳过
          TestModuleQuestionItemBean testModuleQuestionItemBean_A02 = testModuleDataBean_A02.getQuestionItems().get(0);
          TestModuleQuestionItemBean testModuleQuestionItemBean_A03 = testModuleDataBean_A03.getQuestionItems().get(0);
          testModuleQuestionItemBean_A02.setHistoryChoice("");
          testModuleQuestionItemBean_A03.setHistoryChoice("");
          testModuleDataBean_A02.setHistoryEnd(false);
          testModuleDataBean_A03.setHistoryEnd(false);
          testModuleDataBean_A02.setNotSpeakChoiced(false);
          testModuleDataBean_A03.setNotSpeakChoiced(false);
          questions.set(speakDataList.get(1), testModuleDataBean_A02);
          questions.set(speakDataList.get(2), testModuleDataBean_A03);
        }
      }
      // The same list is kept for uploading and handed to the page builder, so widget edits land
      // in the beans that are uploaded.
      mPracticeData = questions;
      initPacticeData(questions);
    } else {
      // No question data means the server returned a finished result, which is shown straight away
      // in the result container.
      PracticeResultBean.DataBean dataBean = mockExamPaper.getDataList().get(0);
      BLAPracticeResultFragment blaPracticeResultFragment = new BLAPracticeResultFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("PRACTICE", dataBean);
      bundle.putString("PAPERID", testId);
      bundle.putString("RESID", resId);
      blaPracticeResultFragment.setArguments(bundle);
      showFragmentWithAnim(R.id.bookpractive_result, blaPracticeResultFragment, true);
    }
  }

  /**
   * Builds the four section pages from the grouped data, indexed section by section: 0 listening,
   * 1 reading, 2 written, 3 speaking. Every widget writes its answer into the matching item bean,
   * and a stored history choice is restored after the listener is attached.
   */
  private void initPacticeData(ArrayList<TestModuleDataBean> data) {
    ArrayList<ArrayList<ArrayList<TestModuleDataBean>>> mPraciceData = inits(data);
    viewList = new ArrayList<>();
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    for (int i = 0; i < mPraciceData.size(); i++) {
      final ArrayList<ArrayList<TestModuleDataBean>> arrayLists = mPraciceData.get(i);
      switch (i) {
        default:
          break;
        //第一个进来的固定是听力
        case 0:
          View listenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
          final LinearLayout listenQuestionGroup = (LinearLayout) listenViewgroup.findViewById(R.id.question_container);
          TextView listenQuestionTitle = (TextView) listenQuestionGroup.findViewById(R.id.question_title);
          listenQuestionTitle.setText("一、听力题");
          setOnClick(listenViewgroup);
          // Inside listening, group 0 and 1 are choice questions and group 2 is fill-in questions.
          for (int j = 0; j < arrayLists.size(); j++) {
            ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);
            switch (j) {
              default:
                break;
              case 2:
                if (listenList != null && listenList.size() > 0) {
                  //写作填空
                  for (int k = 0; k < listenList.size(); k++) {
                    final TestModuleDataBean testModuleDataBean = listenList.get(k);
                    // Each fill-in question gets a group view whose play button plays the question
                    // audio, plus one write row per item with its own audio.
                    View inflateView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                    TextView listen_item_group_title = (TextView) inflateView.findViewById(R.id.listen_item_group_title);
                    LinearLayout book_pravtice_question_item = (LinearLayout) inflateView.findViewById(R.id.book_pravtice_question_item);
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
                          // Every edit is copied to the item's history choice, which is what the
                          // upload reads.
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
                      String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                      writeAnswer.setText(historyChoice);
                    }
                    // Builds the group title from the item numbers: numbers 3 and 4 give "3、4、",
                    // and dropping the last character leaves "3、4".
                    String substring = sb.substring(0, sb.length() - 1);
                    listen_item_group_title.setText("请回答" + substring + "的问题");
                    listenQuestionGroup.addView(inflateView);
                  }
                }
                break;

              case 1:
              case 0:
                if (listenList != null && listenList.size() > 0) {
                  //听音辨词
                  for (int k = 0; k < listenList.size(); k++) {
                    final TestModuleDataBean testModuleDataBean = listenList.get(k);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    // A question with one item is shown as a single choice row; with several items
                    // a group header with shared audio holds one choice row per item.
                    if (questionItems.size() == 1) {
                      final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(0);
                      List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                      View item = inflater.inflate(R.layout.practice_question_item, null);
                      ImageView playItem = (ImageView) item.findViewById(R.id.play);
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
                      final RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                      RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                      RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                      RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                      RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);

                      // The layout has four radio buttons, so each choice item needs at least four
                      // choices; labels are code + "、" + text.
                      choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                      choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                      choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                      choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());
                      choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                          int checkedRadioButtonId = group.getCheckedRadioButtonId();
                          RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                          // The answer is the first character of the checked label, i.e. the
                          // choice code: "B、apple" gives "B".
                          String myAnwser = checkButton.getText().toString().substring(0, 1);
                          Log.e("RadioButton", myAnwser);
                          testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                        }
                      });
                      // Restores a saved letter by checking the matching button, which also fires
                      // the listener and writes the same letter back; only A to D are restored.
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
                          default:
                            break;
                        }
                      }
                    } else {
                      View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                      LinearLayout lsiteneItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                      TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                      ImageView play = (ImageView) itemView.findViewById(R.id.play);
                      play.setClickable(true);
                      play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          playQuestionAudio(testModuleDataBean.getAudioUrl());
                        }
                      });
                      StringBuilder sb = new StringBuilder();
                      for (int l = 0; l < questionItems.size(); l++) {
                        final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                        List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                        View item = inflater.inflate(R.layout.practice_question_item, null);
                        TextView listen_tishi = (TextView) item.findViewById(R.id.listen_tishi);
                        ImageView playItem = (ImageView) item.findViewById(R.id.play);
                        playItem.setClickable(true);
                        playItem.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            playQuestionAudio(testModuleQuestionItemBean.getAudioUrl());
                          }
                        });
                        listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、听录音，选择你认为正确的选项");
                        lsiteneItem.addView(item);
                        final RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
                        RadioButton choicesButtton1 = (RadioButton) item.findViewById(R.id.choicesButtton1);
                        RadioButton choicesButtton2 = (RadioButton) item.findViewById(R.id.choicesButtton2);
                        RadioButton choicesButtton3 = (RadioButton) item.findViewById(R.id.choicesButtton3);
                        RadioButton choicesButtton4 = (RadioButton) item.findViewById(R.id.choicesButtton4);
                        choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                        choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                        choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                        choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());
                        sb.append(testModuleQuestionItemBean.getNum() + "、");


                        choiceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                          @Override
                          public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                            int checkedRadioButtonId = group.getCheckedRadioButtonId();
                            RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                            String myAnwser = checkButton.getText().toString().substring(0, 1);
                            Log.e("RadioButton", myAnwser);
                            testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                          }
                        });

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
                            default:
                              break;
                          }
                        }
                      }
                      // Same trimming as the fill-in title: the trailing "、" is removed.
                      listen_item_group_title.setText("请回答" + sb.substring(0, sb.length() - 1) + "的问题");
                      listenQuestionGroup.addView(itemView);
                    }
                  }
                }
                break;


            }
          }
          viewList.add(listenViewgroup);
          break;
        case 1:
          View readViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
          setOnClick(readViewgroup);
          LinearLayout readQuestionGroup = (LinearLayout) readViewgroup.findViewById(R.id.question_container);
          TextView readQuestionTitle = (TextView) readQuestionGroup.findViewById(R.id.question_title);
          readQuestionTitle.setText("二、阅读题");
          // Reading page: each question becomes a group whose title is the passage prompt and
          // whose rows are four-choice items; audio buttons are hidden.
          for (int j = 0; j < arrayLists.size(); j++) {
            ArrayList<TestModuleDataBean> readList = arrayLists.get(j);
            if (readList == null || readList.size() <= 0) {
            } else {
              for (int k = 0; k < readList.size(); k++) {
                TestModuleDataBean testModuleDataBean = readList.get(k);
                View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                LinearLayout readItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                ImageView play = (ImageView) itemView.findViewById(R.id.play);
                play.setVisibility(View.GONE);
                String prompt = testModuleDataBean.getPrompt();
                // Prompt line breaks are removed, then "%br%" markers become a line break plus two
                // ideographic spaces of indent; prompts containing "<u>" are rendered as HTML so
                // underlines show.
                prompt = prompt.replace("\n", "");
                if (!TextUtils.isEmpty(prompt)) {
                  prompt = prompt.replace("%br%", "\n　　");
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
                  ImageView playItem = (ImageView) item.findViewById(R.id.play);
                  playItem.setVisibility(View.GONE);
                  // Item prompts get the same treatment: HTML when "<u>" is present, plain text
                  // otherwise, with spaces removed.
                  String itemPrompt = testModuleQuestionItemBean.getItemPrompt();
                  itemPrompt = itemPrompt.replace("\n", "");
                  if (itemPrompt.contains("<u>")) {
                    itemPrompt = itemPrompt.replace("\n", "<br />");
                    listen_tishi.setText(Html.fromHtml("　　" + testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", "")));
                  } else {
                    listen_tishi.setText(testModuleQuestionItemBean.getNum() + "、" + itemPrompt.replace(" ", ""));
                  }
                  final RadioGroup choiceRadioGroup = (RadioGroup) item.findViewById(R.id.choice_radioGroup);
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
                      int checkedRadioButtonId = group.getCheckedRadioButtonId();
                      RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                      String myAnwser = checkButton.getText().toString().substring(0, 1);
                      Log.e("RadioButton", myAnwser);
                      testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                    }
                  });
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
                      default:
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

        case 2:
          View writeViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
          setOnClick(writeViewgroup);
          LinearLayout writeQuestionGroup = (LinearLayout) writeViewgroup.findViewById(R.id.question_container);
          TextView writeQuestionTitle = (TextView) writeQuestionGroup.findViewById(R.id.question_title);
          writeQuestionTitle.setText("三、书面表达题");
          // Written page: group 0 and 1 are choice questions, group 2 is fill-in-the-blank
          // passages and group 3 is the essay; each non-empty group is added as one block.
          for (int j = 0; j < arrayLists.size(); j++) {
            ArrayList<TestModuleDataBean> writeList = arrayLists.get(j);
            if (writeList == null || writeList.size() <= 0) {
            } else {
              View writeItemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
              writeItemView.findViewById(R.id.play).setVisibility(View.GONE);
              TextView writeGroupTitle = (TextView) writeItemView.findViewById(R.id.listen_item_group_title);
              LinearLayout writeItemGroup = (LinearLayout) writeItemView.findViewById(R.id.book_pravtice_question_item);
              switch (j) {
                default:
                  break;
                case 0:
                case 1:
                  for (int k = 0; k < writeList.size(); k++) {
                    TestModuleDataBean testModuleDataBean = writeList.get(k);
                    List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    for (int l = 0; l < questionItems.size(); l++) {
                      final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                      View writeChoiceItem = inflater.inflate(R.layout.practice_question_item, null);
                      writeChoiceItem.findViewById(R.id.play).setVisibility(View.GONE);
                      TextView writeTv = (TextView) writeChoiceItem.findViewById(R.id.listen_tishi);
                      // Item prompts are always rendered through Html.fromHtml here.
                      writeTv.setText(Html.fromHtml(testModuleQuestionItemBean.getNum() + "、" + testModuleQuestionItemBean.getItemPrompt()));
                      List<TestModuleQuestionChoiceBean> choice = testModuleQuestionItemBean.getChoice();
                      final RadioGroup writeChoiceGroup = (RadioGroup) writeChoiceItem.findViewById(R.id.choice_radioGroup);
                      RadioButton choicesButtton1 = (RadioButton) writeChoiceItem.findViewById(R.id.choicesButtton1);
                      RadioButton choicesButtton2 = (RadioButton) writeChoiceItem.findViewById(R.id.choicesButtton2);
                      RadioButton choicesButtton3 = (RadioButton) writeChoiceItem.findViewById(R.id.choicesButtton3);
                      RadioButton choicesButtton4 = (RadioButton) writeChoiceItem.findViewById(R.id.choicesButtton4);
                      choicesButtton1.setText(choice.get(0).getCode() + "、" + choice.get(0).getText());
                      choicesButtton2.setText(choice.get(1).getCode() + "、" + choice.get(1).getText());
                      choicesButtton3.setText(choice.get(2).getCode() + "、" + choice.get(2).getText());
                      choicesButtton4.setText(choice.get(3).getCode() + "、" + choice.get(3).getText());
                      writeItemGroup.addView(writeChoiceItem);
                      writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                          int checkedRadioButtonId = group.getCheckedRadioButtonId();
                          RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                          String myAnwser = checkButton.getText().toString().substring(0, 1);
                          Log.e("RadioButton", myAnwser);
                          testModuleQuestionItemBean.setHistoryChoice(myAnwser);
                        }
                      });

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
                          default:
                            break;
                        }
                      }
                    }
                    // The block title becomes the section prompt of the last question in the group
                    // that has one.
                    if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt())) {
                      writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());
                    }
                  }

                  break;

                case 2:
                  for (int k = 0; k < writeList.size(); k++) {
                    TestModuleDataBean testModuleDataBean = writeList.get(k);
                    View write13 = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                    write13.findViewById(R.id.play).setVisibility(View.GONE);
                    LinearLayout viewById = (LinearLayout) write13.findViewById(R.id.book_pravtice_question_item);
                    final List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
                    // Fill-in-the-blank passage: every item's placeholder in the prompt is
                    // replaced with the marker "entry", and the prompt is split on it. Each
                    // segment is added one character per TextView so the wrap layout can break
                    // anywhere, followed by a two-character EditText for the blank.
                    String prompt = testModuleDataBean.getPrompt();
                    if (!TextUtils.isEmpty(prompt)) {
                      prompt = prompt.replace("%br%", "");
                      prompt = prompt.replace(" ", "");
                      View writeSpec = inflater.inflate(R.layout.practice_write_question_spec, null);
                      WrapLayout lineWrapLayout = (WrapLayout) writeSpec.findViewById(R.id.lineWrapLayout);
                      // Several items get a number range prefix such as "5-8、"; a single item gets
                      // its own number.
                      if (questionItems.size() > 1) {
                        StringBuilder promptNum = new StringBuilder();
                        for (int l = 0; l < questionItems.size(); l++) {
                          final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                          prompt = prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry");
                        }
                        promptNum.append(questionItems.get(0).getNum() + "-" + questionItems.get(questionItems.size() - 1).getNum() + "、");
                        prompt = "　　" + promptNum + prompt.trim();
                      } else {
                        for (int l = 0; l < questionItems.size(); l++) {
                          final TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(l);
                          prompt = "　　" + testModuleQuestionItemBean.getNum() + "、" + prompt.replace(testModuleQuestionItemBean.getPlaceholder(), "entry").trim();
                        }
                      }
                      // A limit of -1 keeps an empty last segment, so there is always one more
                      // segment than blanks. With two blanks the prompt splits into three segments
                      // and three EditTexts are added; the one after the last segment is removed
                      // below.
                      String[] entries = prompt.split("entry", -1);
                      for (int l = 0; l < entries.length; l++) {
                        String entry = entries[l];
                        for (int m = 0; m < entry.length(); m++) {
                          TextView textView = new TextView(getActivity());
                          textView.setText(entry.substring(m, m + 1));
                          textView.setTextSize(16);
                          lineWrapLayout.addView(textView);
                        }
                        EditText editText = new EditText(getActivity());
                        editText.setTextSize(16);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        lineWrapLayout.addView(editText);
                        // The EditText after segment l answers item l, so segment index doubles as
                        // item index.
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
                        // The last EditText has no item and is removed, so only earlier ones
                        // restore history.
                        if (l < entries.length - 1) {
                          String historyChoice = questionItems.get(finalL).getHistoryChoice();
                          if (!TextUtils.isEmpty(historyChoice)) {
                            editText.setText(historyChoice);
                          }
                        }

                      }
                      int childCount = lineWrapLayout.getChildCount();
                      lineWrapLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                      // Removes that extra trailing EditText, which is always the last child
                      // added.
                      lineWrapLayout.removeView(lineWrapLayout.getChildAt(childCount - 1));
                      viewById.addView(writeSpec);
                    }
                    writeItemGroup.addView(write13);
                    if (!TextUtils.isEmpty(testModuleDataBean.getSectionPrompt())) {
                      writeGroupTitle.setText(testModuleDataBean.getSectionPrompt());
                    }

                  }
                  break;

                case 3:
                  //write21
                  writeTest = "";
                  for (int k = 0; k < writeList.size(); k++) {
                    final TestModuleDataBean testModuleDataBean = writeList.get(k);
                    // When several essay questions exist, the passage id and identifier end up
                    // from the last one.
                    writePassageId = testModuleDataBean.getId();
                    View itemView = inflater.inflate(R.layout.book_practive_listen_question_item, null);
                    LinearLayout lsiteneItem = (LinearLayout) itemView.findViewById(R.id.book_pravtice_question_item);
                    TextView listen_item_group_title = (TextView) itemView.findViewById(R.id.listen_item_group_title);
                    itemView.findViewById(R.id.play).setVisibility(View.GONE);
                    String prompt = testModuleDataBean.getPrompt();
                    TestModuleQuestionItemBean testModuleQuestionItemBean = testModuleDataBean.getQuestionItems().get(0);
                    writeIdentifier = testModuleQuestionItemBean.getIdentifier();
                    if (!TextUtils.isEmpty(prompt)) {
                      prompt = prompt.replace("%br%", "\n　　");
                      listen_item_group_title.setText(prompt);
                    }
                    View write21 = inflater.inflate(R.layout.practice_question_item, null);
                    TextView viewById = (TextView) write21.findViewById(R.id.listen_tishi);
                    viewById.setText("请选择作文类型");
                    write21.findViewById(R.id.play).setVisibility(View.GONE);
                    RadioGroup writeChoiceGroup = (RadioGroup) write21.findViewById(R.id.choice_radioGroup);
                    RadioButton choicesButtton1 = (RadioButton) write21.findViewById(R.id.choicesButtton1);
                    RadioButton choicesButtton2 = (RadioButton) write21.findViewById(R.id.choicesButtton2);
                    RadioButton choicesButtton3 = (RadioButton) write21.findViewById(R.id.choicesButtton3);
                    RadioButton choicesButtton4 = (RadioButton) write21.findViewById(R.id.choicesButtton4);
                    choicesButtton1.setText("议论文");
                    choicesButtton1.isChecked();
                    mCatory = "";
                    choicesButtton2.setText("记叙文");
                    choicesButtton3.setText("说明文");
                    choicesButtton4.setText("散文");
                    lsiteneItem.addView(write21);
                    final EditText editText = new EditText(getActivity());
                    editText.setHint("请输入作文内容(最多1000字)");
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    // Focusing the box with no category chosen turns focus and long-press off and
                    // shows a toast; choosing a category turns them back on.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                      @Override
                      public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                          Log.e("onFocusChange", String.valueOf(hasFocus));
                          if (TextUtils.isEmpty(mCatory)) {
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);//设置不能在获取焦点后进入编辑状态
                            editText.setLongClickable(false);
                            //设置不能在长按时弹出上下文菜单
                            Toast.makeText(getContext(), "请选择作文类型", Toast.LENGTH_SHORT).show();
                          } else {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.setLongClickable(true);
                          }
                        }
                      }
                    });
                    editText.addTextChangedListener(new TextWatcher() {

                      @Override
                      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                      }

                      @Override
                      public void onTextChanged(CharSequence s, int start, int before, int count) {
                      }

                      @Override
                      public void afterTextChanged(Editable s) {
                        // Any non-empty essay text makes the next upload go through passage
                        // review.
                        writeTest = s.toString();
                      }
                    });
                    String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
                    if (!TextUtils.isEmpty(historyChoice)) {
                      editText.setText(historyChoice);
                    }
                    lsiteneItem.addView(editText);
                    writeItemGroup.addView(itemView);
                    writeChoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                      @Override
                      public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        int checkedRadioButtonId = group.getCheckedRadioButtonId();
                        RadioButton checkButton = (RadioButton) group.findViewById(checkedRadioButtonId);
                        String text = checkButton.getText().toString();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.setLongClickable(true);
                        // Maps the chosen label to the category code sent for review; any other
                        // label leaves mCatory unchanged.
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
                          default:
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

        case 3:
          // Spoken page: all spoken questions share one content text and one container; the k-th
          // question (0, 1 or 2) gets its own record widgets stored in the matching fields, and
          // questions beyond the third are not shown.
          View spokenViewgroup = inflater.inflate(R.layout.book_practive_listen_question, null);
          setOnClick(spokenViewgroup);
          LinearLayout spokenQuestionGroup = (LinearLayout) spokenViewgroup.findViewById(R.id.question_container);
          TextView spokenQuestionTitle = (TextView) spokenQuestionGroup.findViewById(R.id.question_title);
          spokenQuestionTitle.setText("四、口语表达题");
          View spokenItemView = inflater.inflate(R.layout.book_practive_spoken_question_item, null);
          TextView spokenQuestionContent = (TextView) spokenItemView.findViewById(R.id.read_question_content);
          LinearLayout spokenQuestionContainer = (LinearLayout) spokenItemView.findViewById(R.id.spoken_question_container);
          for (int j = 0; j < arrayLists.size(); j++) {
            ArrayList<TestModuleDataBean> listenList = arrayLists.get(j);
            for (int k = 0; k < listenList.size(); k++) {
              final TestModuleDataBean testModuleDataBean = listenList.get(k);
              switch (k) {
                // Third spoken question. A saved recording switches the button to re-record; a
                // locked question (notSpeakChoiced) gets a grey button tagged so recordClickAble
                // keeps it unclickable.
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
                    Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.re_practice_record);
                    spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
                    spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
                    spokenRecord2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                  }
                  if (testModuleDataBean.getNotSpeakChoiced()) {
                    spokenRecord2.setClickable(false);
                    spokenRecord2.setTag("spokenRecord2");
                    spokenRecord2.setText("录音");
                    Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.start_practice_record);
                    spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
                    spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
                    spokenRecord2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                  }
                  voliceLimeGroup2 = (LinearLayout) spokenItem2.findViewById(R.id.voliceLime_group);
                  final TextView totalRecordRime2 = (TextView) spokenItem2.findViewById(R.id.total_record_time);
                  final TextView nowRecordTime2 = (TextView) spokenItem2.findViewById(R.id.now_record_time);
                  final VoiceLineView practiceVoicLine2 = (VoiceLineView) spokenItem2.findViewById(R.id.practice_voicLine);
                  // Order record, stop, error must match the indexes used when recordings are
                  // reset.
                  record3.add(spokenRecord2);
                  record3.add(spokenRecordStop2);
                  record3.add(spokenError2);
                  final String imageUrl2 = testModuleDataBean.getImageUrl();
                  if (!TextUtils.isEmpty(imageUrl2)) {
                    ImageView img = new ImageView(getContext());
                    Glide.with(this)
                            .load(imageUrl2)
                            .thumbnail(0.1f)
                            .into(img);
                    spokenItem2.addView(img);
                  }
                  // Stop: hides the meter and countdown, stops evaluation and shows the waiting
                  // dialog until onResult or onError dismisses it; the buttons stay restricted to
                  // this item until the result arrives.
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
                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                      }
                      recordClickAble(2);
                    }
                  });

                  spokenRecord2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // For "04" resources, starting the third question locks the second one
                      // unless it is already tagged, so only one of the two can be recorded.
                      if (resId.startsWith("04")) {
                        if (spokenRecord1 != null && spokenRecord1.getTag() == null) {
                          spokenRecord1.setClickable(false);
                          spokenRecord1.setTag("spokenRecord1");
                          spokenRecord1.setText("录音");
                          Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.start_practice_record);
                          spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
                          spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
                          spokenRecord1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                        }
                      }
                      voliceLimeGroup2.setVisibility(View.VISIBLE);
                      practiceVoicLine2.run();
                      spokenRecordStop2.setVisibility(View.VISIBLE);
                      spokenRecord2.setVisibility(View.GONE);
                      spokenError2.setVisibility(View.GONE);

                      // While recording, only this item's buttons are clickable.
                      recordClickAble(2);
                      String id = testModuleDataBean.getId();
                      // The evaluation category comes from the last four characters of the
                      // question id: "_A01" read_chapter, "_A02" simple_expression, "_A03" topic,
                      // anything else read_chapter; "04" resources always use topic.
                      String substring = id.substring(id.length() - 4, id.length());
                      String category = "read_chapter";
                      switch (substring) {
                        default:
                          break;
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
                      Integer recordTime2 = 120;
                      if (resId.startsWith("04")) {
                        category = "topic";
                        recordTime2 = 120;
                      }

                      Log.e("PPRID: ", id + "==" + category);

                      totalRecordRime2.setText("/" + TimeUtil.getTime(recordTime2));
                      nowRecordTime2.setText(TimeUtil.getTime(recordTime2));
                      Log.e("recordTime2", String.valueOf(recordTime2));
                      // Countdown shown beside the meter; when it finishes it stops the evaluation
                      // just as the stop button does, so a recording never runs past the limit.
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
                            waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText("评测结果加载中");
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
                          int volume = SpeechToolsUtil.getVolume(bytes);
                          Log.e(TAG, "onVolumeChanged: " + volume);
                          // Scales the measured volume by three for the voice-line display.
                          practiceVoicLine2.setVolume(volume * 3);
                        }

                        @Override
                        public void onResult(MHKResultBean mhkResultBean) {
                          voliceLimeGroup2.setVisibility(View.GONE);
                          spokenRecord2.setText("重新录音");
                          Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
                          spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
                          cancelSun(subscription2);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          Log.e("onResult2", String.valueOf(mhkResultBean.getTotal_score()));
                          // Converts the total score to a percentage of 6: a total of 3 gives
                          // 50.0, which is stored before SPIT and the detail.
                          float v1 = mhkResultBean.getTotal_score() * 100 / 6;
                          recordClickAble(-1);
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(v1) + SPIT + mhkResultBean.getDetail());
                        }


                        @Override
                        public void onToReadResult(String dstCntnt) {

                        }

                        @Override
                        public void onError(SpeechError speechError) {
                          voliceLimeGroup2.setVisibility(View.GONE);
                          cancelSun(subscription2);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                          // A failed evaluation is stored as score "0", SPIT, and "/", which
                          // upload sends as score 0 and value "/" and a later reload treats as
                          // unanswered.
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("00x1122/");
                          recordClickAble(-1);
                          spokenError2.setVisibility(View.VISIBLE);
                          spokenRecordStop2.setVisibility(View.GONE);
                          spokenRecord2.setVisibility(View.VISIBLE);
                          spokenRecord2.setText("重新录音");
                          Drawable spokenRecordDrawableLeft = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft.setBounds(0, 0, spokenRecordDrawableLeft.getMinimumWidth(), spokenRecordDrawableLeft.getMinimumHeight());
                          spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft, null, null, null);
                        }

                        @Override
                        public String onEvent(String sid) {
                          if (sid != null) {
                            Log.e(TAG + "SID: ", sid);
                          }
                          // Returns the session id, or a fixed text when none was given.
                          return sid == null ? "sid：null" : sid;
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

                // Second spoken question: same structure as the third, but the prompt is shown
                // together with its section prompt.
                case 1:
                  LinearLayout spokenItem1 = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                  TextView viewById1 = (TextView) spokenItem1.findViewById(R.id.listen_tishi);
                  final ArrayList<TextView> record2 = new ArrayList<>();
                  spokenError1 = (TextView) spokenItem1.findViewById(R.id.spoken_question_result);
                  spokenRecord1 = (TextView) spokenItem1.findViewById(R.id.spoken_record);
                  spokenRecordStop1 = (TextView) spokenItem1.findViewById(R.id.spoken_record_stop);
                  String historyChoice1 = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                  // Lock first, then a saved recording relabels the button as re-record; the tag
                  // set when locked still keeps it unclickable.
                  if (testModuleDataBean.getNotSpeakChoiced()) {
                    spokenRecord1.setClickable(false);
                    spokenRecord1.setTag("spokenRecord1");
                    spokenRecord1.setText("录音");
                    Drawable spokenRecordDrawableLeft1 = getResources().getDrawable(R.mipmap.start_practice_record);
                    spokenRecordDrawableLeft1.setBounds(0, 0, spokenRecordDrawableLeft1.getMinimumWidth(), spokenRecordDrawableLeft1.getMinimumHeight());
                    spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft1, null, null, null);
                    spokenRecord1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                  }

                  if (!TextUtils.isEmpty(historyChoice1)) {

                    spokenRecord1.setText("重新录音");
                    Drawable spokenRecordDrawableLeft1 = getResources().getDrawable(R.mipmap.re_practice_record);
                    spokenRecordDrawableLeft1.setBounds(0, 0, spokenRecordDrawableLeft1.getMinimumWidth(), spokenRecordDrawableLeft1.getMinimumHeight());
                    spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft1, null, null, null);
                    spokenRecord1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_blue_padding_5));
                  }
                  voliceLimeGroup1 = (LinearLayout) spokenItem1.findViewById(R.id.voliceLime_group);
                  final TextView totalRecordRime1 = (TextView) spokenItem1.findViewById(R.id.total_record_time);
                  final TextView nowRecordTime1 = (TextView) spokenItem1.findViewById(R.id.now_record_time);
                  final VoiceLineView practiceVoicLine1 = (VoiceLineView) spokenItem1.findViewById(R.id.practice_voicLine);
                  record2.add(spokenRecord1);
                  record2.add(spokenRecordStop1);
                  record2.add(spokenError1);
                  final String imageUrl1 = testModuleDataBean.getImageUrl();
                  if (!TextUtils.isEmpty(imageUrl1)) {
                    ImageView img = new ImageView(getContext());
                    Glide.with(this)
                            .load(imageUrl1)
                            .thumbnail(0.1f)
                            .into(img);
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
                      recordClickAble(1);

                      mSpeechUtil.stopEvaluating();
                      if (waitingDialog == null) {
                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                      }
                    }
                  });

                  spokenRecord1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // For "04" resources, starting the second question always locks the third;
                      // nothing in this class clears these tags, so a locked button stays locked
                      // until the page is rebuilt.
                      if (resId.startsWith("04") && spokenRecord2 != null) {
                        spokenRecord2.setClickable(false);
                        spokenRecord2.setTag("spokenRecord2");
                        spokenRecord2.setText("录音");
                        Drawable spokenRecordDrawableLeft2 = getResources().getDrawable(R.mipmap.start_practice_record);
                        spokenRecordDrawableLeft2.setBounds(0, 0, spokenRecordDrawableLeft2.getMinimumWidth(), spokenRecordDrawableLeft2.getMinimumHeight());
                        spokenRecord2.setCompoundDrawables(spokenRecordDrawableLeft2, null, null, null);
                        spokenRecord2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_recording_gray_cecece));
                      }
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
                        default:
                          break;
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
                      Integer recordTime1 = 120;
                      if (resId.startsWith("04")) {
                        category = "topic";
                        recordTime1 = 120;
                      }

                      Log.e("PPRID: ", id + "==" + category);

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
                            waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText("评测结果加载中");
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
                          int volume = SpeechToolsUtil.getVolume(bytes);
                          Log.e(TAG, "onVolumeChanged: " + volume);
                          practiceVoicLine1.setVolume(volume * 3);
                        }

                        @Override
                        public void onResult(MHKResultBean mhkResultBean) {
                          voliceLimeGroup1.setVisibility(View.GONE);
                          spokenRecord1.setText("重新录音");
                          Drawable spokenRecordDrawableLeft1 = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft1.setBounds(0, 0, spokenRecordDrawableLeft1.getMinimumWidth(), spokenRecordDrawableLeft1.getMinimumHeight());
                          spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft1, null, null, null);
                          cancelSun(subscription1);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          recordClickAble(-1);
                          Log.e("onResult1", String.valueOf(mhkResultBean.getTotal_score()));
                          // Same scoring as the other items: total score times 100 divided by 6.
                          float v1 = mhkResultBean.getTotal_score() * 100 / 6;
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(v1) + SPIT + mhkResultBean.getDetail());
                        }


                        @Override
                        public void onToReadResult(String dstCntnt) {

                        }

                        @Override
                        public void onError(SpeechError speechError) {
                          voliceLimeGroup1.setVisibility(View.GONE);
                          cancelSun(subscription1);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("00x1122/");
                          recordClickAble(-1);
                          spokenError1.setVisibility(View.VISIBLE);
                          spokenRecordStop1.setVisibility(View.GONE);
                          spokenRecord1.setVisibility(View.VISIBLE);
                          spokenRecord1.setText("重新录音");
                          Drawable spokenRecordDrawableLeft1 = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft1.setBounds(0, 0, spokenRecordDrawableLeft1.getMinimumWidth(), spokenRecordDrawableLeft1.getMinimumHeight());
                          spokenRecord1.setCompoundDrawables(spokenRecordDrawableLeft1, null, null, null);
                        }

                        @Override
                        public String onEvent(String sid) {
                          if (sid != null) {
                            Log.e(TAG + "SID: ", sid);
                          }
                          return sid == null ? "sid：null" : sid;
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

                default:
                  break;
                // First spoken question: its prompt fills the shared content text and its own
                // label shows the section prompt.
                case 0:
                  String prompt = testModuleDataBean.getPrompt();
                  if (!TextUtils.isEmpty(prompt)) {
                    prompt = prompt.replace("%br%", "\n　　");
                    spokenQuestionContent.setText("　　" + prompt);
                  }
                  LinearLayout spokenItem = (LinearLayout) inflater.inflate(R.layout.book_practive_spoken_question, null);
                  TextView viewById = (TextView) spokenItem.findViewById(R.id.listen_tishi);
                  final ArrayList<TextView> record1 = new ArrayList<>();
                  spokenError = (TextView) spokenItem.findViewById(R.id.spoken_question_result);
                  spokenRecord = (TextView) spokenItem.findViewById(R.id.spoken_record);
                  String historyChoice = testModuleDataBean.getQuestionItems().get(0).getHistoryChoice();
                  if (!TextUtils.isEmpty(historyChoice)) {

                    spokenRecord.setText("重新录音");
                    Drawable spokenRecordDrawableLeft = getResources().getDrawable(R.mipmap.re_practice_record);
                    spokenRecordDrawableLeft.setBounds(0, 0, spokenRecordDrawableLeft.getMinimumWidth(), spokenRecordDrawableLeft.getMinimumHeight());
                    spokenRecord.setCompoundDrawables(spokenRecordDrawableLeft, null, null, null);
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
                    Glide.with(this)
                            .load(imageUrl)
                            .thumbnail(0.1f)
                            .into(img);
                    spokenItem.addView(img);
                  }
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
                        waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                .setTitleText("评测结果加载中");
                        waitingDialog.show();
                        waitingDialog.setCancelable(false);
                      }
                      recordClickAble(0);
                    }
                  });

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
                      String substring = id.substring(id.length() - 4, id.length());
                      Log.e("substring: ", substring);
                      String category = "read_chapter";
                      switch (substring) {
                        default:
                          break;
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

                      // The first question records for 90 ticks, the others for 120; "04"
                      // resources use the retell category here.
                      Integer recordTime = 90;
                      if (resId.startsWith("04")) {
                        category = "retell";
                        recordTime = 90;
                      }
                      Log.e("PPRID: ", id + "==" + category);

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
                            waitingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                                    .setTitleText("评测结果加载中");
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
                          int volume = SpeechToolsUtil.getVolume(bytes);
                          Log.e(TAG, "onVolumeChanged: " + volume);
                          practiceVoicLine.setVolume(volume * 3);
                        }

                        @Override
                        public void onResult(MHKResultBean mhkResultBean) {
                          voliceLimeGroup.setVisibility(View.GONE);
                          spokenRecord.setText("重新录音");
                          Drawable spokenRecordDrawableLeft = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft.setBounds(0, 0, spokenRecordDrawableLeft.getMinimumWidth(), spokenRecordDrawableLeft.getMinimumHeight());
                          spokenRecord.setCompoundDrawables(spokenRecordDrawableLeft, null, null, null);
                          cancelSun(subscription);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          Log.e("onResult0", String.valueOf(mhkResultBean.getTotal_score()));
                          // Stores the percentage score and detail joined by SPIT for upload.
                          float v = mhkResultBean.getTotal_score() * 100 / 6;
                          recordClickAble(-1);
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice(String.valueOf(v) + SPIT + mhkResultBean.getDetail());
                        }


                        @Override
                        public void onToReadResult(String dstCntnt) {

                        }

                        @Override
                        public void onError(SpeechError speechError) {
                          voliceLimeGroup.setVisibility(View.GONE);
                          cancelSun(subscription);
                          if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                              waitingDialog.dismiss();
                            }
                            waitingDialog = null;
                          }
                          testModuleDataBean.getQuestionItems().get(0).setHistoryChoice("00x1122/");
                          SpeechToolsUtil.showSpeechError(getActivity(), speechError);
                          recordClickAble(-1);
                          spokenError.setVisibility(View.VISIBLE);
                          spokenRecordStop.setVisibility(View.GONE);
                          spokenRecord.setVisibility(View.VISIBLE);
                          spokenRecord.setText("重新录音");
                          Log.e(TAG + "SSSSS", "SSSSSSSSSSSSSSSSSSSSSSS");
                          Drawable spokenRecordDrawableLeft = getResources().getDrawable(R.mipmap.re_practice_record);
                          spokenRecordDrawableLeft.setBounds(0, 0, spokenRecordDrawableLeft.getMinimumWidth(), spokenRecordDrawableLeft.getMinimumHeight());
                          spokenRecord.setCompoundDrawables(spokenRecordDrawableLeft, null, null, null);
                        }

                        @Override
                        public String onEvent(String sid) {
                          if (sid != null) {
                            Log.e(TAG + "SID: ", sid);
                          }
                          return sid == null ? "sid：null" : sid;
                        }
                      });
                    }
                  });
                  String sectionPrompt = testModuleDataBean.getSectionPrompt();
                  if (!TextUtils.isEmpty(sectionPrompt)) {
                    // Removes the "(本题暂不支持评分)" note from the section prompt before display.
                    sectionPrompt = sectionPrompt.replace("%br%", "\n　　").replace("(本题暂不支持评分)", "");
                    viewById.setText("　　" + sectionPrompt);
                  }
                  spokenQuestionContainer.addView(spokenItem);
                  recordList.add(record1);
                  break;

              }

                // Runs after every spoken question, but recordClickAble does nothing until all
                // three questions' record and stop buttons exist.
                recordClickAble(-1);

            }
          }
          spokenQuestionGroup.addView(spokenItemView);
          viewList.add(spokenViewgroup);
          break;

      }
    }
    // Hands the pages to the adapter and restores the current index, which is zero on first load.
    tvTitle.setText("课后练习");
    bookPractiveAdapter = new BookPractiveAdapter(viewList, getActivity());
    bookpractiveViewPager.setAdapter(bookPractiveAdapter);
    bookpractiveViewPager.setCurrentItem(mCurrentPage);
    setNextAndPreStatue();

    bookpractiveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("onPageScrolled: ", String.valueOf(position));
      }

      @Override
      public void onPageSelected(int position) {
        Log.e("onPageSelected: ", String.valueOf(position));
        // mCurrentPage still holds the page being left here, so audio stops when leaving listening
        // and recording stops when leaving the spoken page, before the index is updated.
        if (mCurrentPage == 0) {
          stopPlayAudio();
        }
        if (mCurrentPage == viewList.size() - 1) {

          mSpeechUtil.cancel();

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
   * Load failure: on the UI thread a non-cancelable dialog offers retry (getData again) or exit
   * (finish the activity).
   */
  @Override
  public void getPracticeQuestionFail() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Log.e(TAG, Thread.currentThread().getName());
        SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
            .setTitleText("网路似乎开小差了，请重试！")
            .setCancelText("退出")
            .setConfirmText("重试")
            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getActivity().finish();
              }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getData();
              }
            });
        refreshDialog.setCancelable(false);
        refreshDialog.show();
      }
    });

  }

  /**
   * Requests the paper for the current user; a redo argument of "1" sends flag "1", anything else
   * sends "0". Nothing happens when no user is logged in.
   */
  private void getData() {
    BlpAppUser user = BLAApplication.getUser_2();
    if (user != null) {
      String id = user.getId();
      String token = user.getToken();
      practiceQuestionModule = new PracticeQuestionModule(this, this);
      if (!TextUtils.isEmpty(redo) && redo.equals("1")) {
        practiceQuestionModule.getPracticeData(id, token, testId, resId, "1");
      } else {
        practiceQuestionModule.getPracticeData(id, token, testId, resId, "0");
      }
    }
  }

  /**
   * Groups questions by type into the nested lists initPacticeData expects: listening [listen1,
   * listen2, listen3], reading [read1, read2], written [write11, write12, write13, write21],
   * speaking [every type containing "say"]. Types are matched exactly except for speaking, so an
   * unknown type such as one containing "listen" but not listed is dropped, and the section order
   * here fixes the page order.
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
      String questionType = testModuleDataBean.getQuestionType();
      if (TextUtils.isEmpty(questionType)) {

      } else {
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
    // Empty groups are still added so the group indexes stay fixed.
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
   * Sends the cleaned essay text, passage id and category for review unless a review is already
   * pending; the module is created once and reused.
   */
  private void getPassageReview() {
    if (!isPassageReview) {
      BlpAppUser user = BLAApplication.getUser_2();
      if (user != null) {
        String id = user.getId();
        String token = user.getToken();
        if (passageReviewModule == null) {
          passageReviewModule = new PassageReviewModule(this, this);
        }
        passageReviewModule.startPassageReview(id, token, repalceBiaoDian_yingqin(writeTest), writePassageId, mCatory);
        isPassageReview = true;


      }
    }
  }

  /**
   * Builds the essay entry from the first review result (its info JSON as writeEvalResult, the
   * info score, the essay text), then assembles all answers with upMsg and uploads them; a missing
   * result only shows a toast and nothing is uploaded.
   */
  @Override
  public void getPassageReviewSuccess(String reviewData) {
    isPassageReview = false;
    Gson gson = new Gson();
    ReviewBean reviewBean = gson.fromJson(reviewData, ReviewBean.class);
    ReviewBean.ResultBean result = reviewBean.getResult();
    if (result != null) {
      ReviewBean.ResultBean.BuffDataBean buffDataBean = result.getBuffData().get(0);
      String anwser = writeTest;
      String info = buffDataBean.getInfo();
      ReviewInfoBean reviewInfoBean = gson.fromJson(info, ReviewInfoBean.class);
      int score = reviewInfoBean.getScore();
      String type = "zuowen";
      JSONObject jsonObject = new JSONObject();
      JSONObject jsonObject2 = new JSONObject();
      jsonObject2.put("writeEvalResult", info);
      jsonObject2.put("value", anwser);
      jsonObject2.put("score", score);
      jsonObject2.put("type", type);
      jsonObject.put(writeIdentifier.replace(".RESPONSE", ""), jsonObject2);
      String jsonStr = JSON.toJSONString(jsonObject);
      // Stored without outer braces so upMsg can insert it as a member of the answer object.
      reviewinfo = jsonStr.substring(1, jsonStr.length() - 1);
      String s = upMsg(reviewinfo);
      UploadTestMsgBean uploadTestMsgBean = new UploadTestMsgBean();
      uploadTestMsgBean.setAnswerDetail(s);
      uploadTestMsgBean.setPaperId(testId);
      uploadTestMsgBean.setBeginTime(mStartTime);
      uploadTestMsgBean.setEndTime(mIsSubmit ? BLADateUtil.getNowTime() : "");
      uploadTestMsgBean.setExamLevel("");
      uploadTestMsgBean.setType("");
      uploadTestMsgBean.setContinueType(String.valueOf(1));
      uploadTestMsgBean.setTitle(BLADateUtil.getNowTime());
      uploadTestMsg(new Gson().toJson(uploadTestMsgBean));
      Log.e("REVIEW", reviewinfo);
    } else {
      Toast.makeText(getContext(), "作文评测失败！", Toast.LENGTH_SHORT).show();

    }

  }

  /**
   * Same serialisation as upLoadPracticeData, except that the essay item contributes the reviewed
   * entry plus a "zuowenType" member carrying the chosen category.
   */
  private String upMsg(String reviewinfo) {
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < mPracticeData.size(); i++) {
      TestModuleDataBean testModuleDataBean = mPracticeData.get(i);
      List<TestModuleQuestionItemBean> questionItems = testModuleDataBean.getQuestionItems();
      for (int j = 0; j < questionItems.size(); j++) {
        TestModuleQuestionItemBean testModuleQuestionItemBean = questionItems.get(j);
        String key = testModuleQuestionItemBean.getIdentifier().replace(".RESPONSE", "");
        String anwser = testModuleQuestionItemBean.getHistoryChoice();
        String correct = testModuleQuestionItemBean.getAnswer();
        if (TextUtils.isEmpty(anwser)) {
          anwser = "";
        }
        if (TextUtils.isEmpty(correct)) {
          correct = "";
        }
        String score = "0";
        String type = "";
        String questionType = testModuleDataBean.getQuestionType();
        if (questionType.contains("listen")) {
          type = "listen";
        } else if (questionType.contains("say")) {
          type = "speak";
        } else if (questionType.contains("read")) {
          type = "read";
        } else if (questionType.contains("write")) {
          type = "write";
        }

        if (questionType.equals("write21")) {

          sb.append(reviewinfo);
          sb.append(",");

          JSONObject jsonObject = new JSONObject();
          JSONObject jsonObject2 = new JSONObject();
          jsonObject2.put("sorce", "0");
          jsonObject2.put("value", mCatory);
          jsonObject.put("zuowenType", jsonObject2);
          String jsonStr = JSON.toJSONString(jsonObject).toString();
          sb.append(jsonStr.substring(1, jsonStr.length() - 1));
          sb.append(",");
        } else if (questionType.contains("say")) {
          JSONObject jsonObject = new JSONObject();
          JSONObject jsonObject2 = new JSONObject();
          String historyChoice = testModuleQuestionItemBean.getHistoryChoice();
          if (!TextUtils.isEmpty(historyChoice)) {
            String[] strings = historyChoice.split(SPIT, -1);
            if (!TextUtils.isEmpty(strings[0])) {
              jsonObject2.put("score", strings[0]);
            }
            if (!TextUtils.isEmpty(strings[1])) {
              jsonObject2.put("value", strings[1]);
            }
          } else {
            jsonObject2.put("score", 0);
          }
          jsonObject2.put("type", "speak");

          jsonObject.put(key, jsonObject2);
          String jsonStr = JSON.toJSONString(jsonObject);
          jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
          sb.append(jsonStr);
          sb.append(",");
        } else {
          JSONObject jsonObject = new JSONObject();
          JSONObject jsonObject2 = new JSONObject();
          jsonObject2.put("correct", correct);
          jsonObject2.put("score", score);
          if (!TextUtils.isEmpty(anwser)) {
            jsonObject2.put("value", anwser);
          }
          jsonObject2.put("type", type);
          jsonObject.put(key, jsonObject2);
          String jsonStr = JSON.toJSONString(jsonObject).toString();
          jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
          sb.append(jsonStr);
          sb.append(",");
        }

      }
    }
    String s = sb.toString();
    // Drops the trailing comma and wraps in braces; needs at least one item.
    s = "{" + s.substring(0, s.length() - 1) + "}";
    Log.e("JSONObject: ", s);
    return s;
  }


  /**
   * Review failure clears the pending flag and offers retry, which repeats the whole upload with
   * the same submit flag and so sends the essay for review again.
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
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                upLoadPracticeData(mIsSubmit);
              }
            });
        refreshDialog.setCancelable(false);
        refreshDialog.show();
      }
    });
  }

  /**
   * Uploads the answer JSON with practice minutes rounded to the nearest minute and at least 1,
   * and flag "1" for a final submission or "0" otherwise.
   */
  private void uploadTestMsg(String simHisStr) {
    BlpAppUser user = BLAApplication.getUser_2();
    if (user != null) {
      String id = user.getId();
      String token = user.getToken();

      long endPracticeTime = System.currentTimeMillis();
      // Milliseconds become whole seconds before dividing by 60.0: 150000 ms gives 2.5, plus 0.5
      // truncates to 3; 20000 ms gives about 0.33, which rounds to 0 and is raised to 1.
      double practiceTime = (endPracticeTime - startPracticeTime) / 1000 / 60.0;
      int time = (int) (practiceTime + 0.5);
      if (time == 0) {
        time = 1;
      }
      if (mIsSubmit) {
        new UploadPracticeMessageModule(this, this).uploadTestMsg(id, token, resId, levelId.substring(0, 4), String.valueOf(time), simHisStr, "RatingStudy", "1", testId, "0");
      } else {
        new UploadPracticeMessageModule(this, this).uploadTestMsg(id, token, resId, levelId.substring(0, 4), String.valueOf(time), simHisStr, "RatingStudy", "0", testId, "0");
      }
    }
  }


  /**
   * Restricts clicks while a spoken item records: event 0, 1 or 2 leaves mainly that item's
   * buttons clickable, and -1 enables all. It does nothing unless all three spoken items exist;
   * afterwards any record button tagged as locked is forced unclickable again.
   */
  private void recordClickAble(int event) {
    if (spokenRecord == null || spokenRecord1 == null || spokenRecord2 == null ||
            spokenRecordStop == null || spokenRecordStop1 == null || spokenRecordStop2 == null) {
    } else {
      switch (event) {

        case -1:
          spokenRecord.setClickable(true);
          spokenRecord1.setClickable(true);
          spokenRecord2.setClickable(true);
          spokenRecordStop.setClickable(true);
          spokenRecordStop1.setClickable(true);
          spokenRecordStop2.setClickable(true);
          break;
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
          spokenRecord2.setClickable(false);
          spokenRecordStop.setClickable(true);
          spokenRecord1.setClickable(false);
          spokenRecordStop1.setClickable(false);
          spokenRecordStop2.setClickable(true);
          break;
        default:
          break;

      }
      if (spokenRecord2.getTag() != null && spokenRecord2.getTag().equals("spokenRecord2")) {
        spokenRecord2.setClickable(false);
        Log.e("spokenRecord2", "spokenRecord2");
      }
      if (spokenRecord1.getTag() != null && spokenRecord1.getTag().equals("spokenRecord1")) {
        spokenRecord1.setClickable(false);
        Log.e("spokenRecord1", "spokenRecord1");
      }
    }
  }


  /**
   * After a final submission the returned result is shown in the result fragment. Otherwise, for
   * resources not starting with "04", the activity finishes or the expand activity opens depending
   * on isGotoExpand; for "04" resources the activity finishes unless onSuccess is moving to the
   * next class.
   */
  @Override
  public void getUploadPracticeMsgSuccess(String data) {
    Log.e(TAG+"submit: ", String.valueOf(mIsSubmit));
    Log.e(TAG+"isGotoExpand: ", String.valueOf(isGotoExpand));
    if (mIsSubmit) {
      Gson gson = new Gson();
      PracticeResultBean bean = gson.fromJson(data, PracticeResultBean.class);
      PracticeResultBean.DataBean dataBean = bean.getData();
      BLAPracticeResultFragment blaPracticeResultFragment = new BLAPracticeResultFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("PRACTICE", dataBean);
      bundle.putString("PAPERID", testId);
      bundle.putString("RESID", resId);
      blaPracticeResultFragment.setArguments(bundle);
      showFragmentWithAnim(R.id.bookpractive_result, blaPracticeResultFragment, true);
    } else {
      if (!resId.startsWith("04")) {
        if (!isGotoExpand) {
          if (getActivity() != null) {
            getActivity().finish();
          }
        } else {
          Intent intent = new Intent(getActivity(), SeniroExpandStudyActivity.class);
          startActivity(intent);
        }
      } else {
        if (!isNextClass) {
          getActivity().finish();
        }
      }
    }
  }

  /**
   * Upload failure offers only retry, which repeats the upload with the same submit flag; the
   * dialog cannot be cancelled.
   */
  @Override
  public void getUploadPracticeMsgFail() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Log.e(TAG, Thread.currentThread().getName());
        SweetAlertDialog refreshDialog = new SweetAlertDialog(getContext())
            .setTitleText("获取考试成绩失败，请重试")
            .setConfirmText("重试")
            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                upLoadPracticeData(mIsSubmit);
              }
            });
        refreshDialog.setCancelable(false);
        refreshDialog.show();
      }
    });
  }

  /**
   * Unsubscribes when a subscription exists, so it is safe on fields that were never assigned.
   */
  private void cancelSun(Subscription subscription) {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  /**
   * Prepares essay text for review: removes ASCII and ideographic spaces, writes newline, tab and
   * carriage return as backslash escapes, removes several symbols and quotes, and converts ASCII
   * punctuation to full-width. "Hi, you.\n" becomes "Hi，you。\n" with a literal backslash.
   */
  private static String repalceBiaoDian_yingqin(String str) {
    String replaceAll = str.replace(" ", "")
            .replace("　", "")
            .replace("\n", "\\n")
            .replace("\t", "\\t")
            .replace("\r", "\\r")
            .replace("$", "")
            .replace("#", "")
            .replace("@", "")
            .replace("^", "")
            .replace("&", "")
            .replace("*", "")
            .replace(",", "，")
            .replace(".", "。")
            .replace("\"", "")
            .replace("?", "？")
            .replace("!", "！")
            .replace(";", "；")
            .replace(":", "：")
            .replace("&nbsp", ",");

    return replaceAll;
  }

  @Override
  public void onFailure() {
  }

  /**
   * Handles the grade resource fetched by gotoTuoZhan. The last non-empty resId in the list gives
   * currentId (first seven characters), its second digit picks the grade type, and
   * NextClassHourUtil gives the next id. Missing ids, the last class, or an unfinished exam stop
   * here with isNextClass false; otherwise answers are uploaded, pages are told to update, and the
   * matching pre-study activity opens.
   */
  @Override
  public void onSuccess(GradeResourceBean result){
    isNextClass = true;
    int mCurrentGradeType = 0;
    String currentId = null;
    String thisClassId = resId.substring(0,7);
    BLAApplication.result = result;

    for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
      if (!TextUtils.isEmpty(( BLAApplication.result.getDataList().get(i)).getResId()))
      {
        currentId =  BLAApplication.result.getDataList().get(i).getResId().substring(0,7);
      }
    }
    if (currentId == null) {
      isNextClass = false;
      return;
    }
    // The digit at index 1 selects the grade type: 0 gives 1001, 1 gives 1002, 2 and 3 give 1003,
    // 4 gives 1005; any other digit leaves 0.
    int levelId = Integer.valueOf(currentId.substring(1, 2));
    switch (levelId) {
      default:
        break;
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

    // A next id equal to both the current id and this lesson's id means there is no further class.
    if (BLAApplication.nextId.equals(currentId) && currentId.equals(thisClassId)) {
      Toast.makeText(getActivity(), "当前为最后一课时", Toast.LENGTH_SHORT).show();
      isNextClass = false;

    } else {
      // For a next id starting with "000", characters from index 5 give a one-based rank index in
      // the first data list, and a state of 0 blocks the move.
      if (BLAApplication.nextId.startsWith("000")) {
        int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
        if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex).getState() == 0) {
          Toast.makeText(getActivity(), "请先完成相应考试！", Toast.LENGTH_SHORT).show();
          isNextClass = false;
          return;
        }
      }else {
        // Otherwise currentId is read as positions: "0103005" gives list index 1, rank index 2 and
        // period index 4, and that period's state must be non-zero to continue.
        int classLevelIndex = Integer.valueOf(currentId.substring(0,2));
        int classGradeIndex = Integer.valueOf(currentId.substring(2,4)) - 1;
        int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) -1;
        if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList().get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0){
          Toast.makeText(getActivity(), "请先完成课后练习考试！", Toast.LENGTH_SHORT).show();
          isNextClass = false;
          return;
        }
      }

      isGotoExpand = false;

      // Uploads without submitting while isNextClass is true, so the upload callback does not
      // finish the activity a second time.
      upLoadPracticeData(false);

      EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());

      getActivity().finish();

      BLAApplication.preId = null;
      // Grade type 1001 opens PreStudyActivity; every other type opens
      // SerniorPingYingStudyPreActivity, each receiving the type as "gradeType".
      if(mCurrentGradeType == 1001){
        Intent intent = new Intent(getActivity(), PreStudyActivity.class);
        intent.putExtra("gradeType",mCurrentGradeType);
        startActivity(intent);
      }else{
        Intent intent = new Intent(getActivity(), SerniorPingYingStudyPreActivity.class);
        intent.putExtra("gradeType",mCurrentGradeType);
        startActivity(intent);
      }

      Log.e("14141414", levelId + "currentId: " + currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
    }
  }

}
