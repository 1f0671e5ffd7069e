/*
 * Shows the preview PDF of the current lesson and reports how long it stays visible. onCreate
 * takes the PDF address from the shared BLAApplication.result and opens a cached copy under
 * /pdfs1/ on external storage. Otherwise it runs a DownloadTask whose callback posts 200 or 300 to
 * handler, which opens the file or shows a failure toast. onStart and onStop bracket each timed
 * span, and a Screensaver, reset on every touch, calls onTimeOut when idle to start the idle check
 * answered through the ProCheatView callbacks. The previous-lesson button goes through
 * GainGradeResourceModule, whose onSuccess rewrites the shared lesson ids and opens the next
 * screen.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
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
import com.iflytek.bla.kjframe.utils.DownloadTask;
import com.iflytek.bla.kjframe.utils.ThreadPoolManger;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.user.HangUpResultBean;
import com.iflytek.bla.module.user.ProCheatModule;
import com.iflytek.bla.module.user.ProCheatView;
import com.iflytek.bla.module.user.SubmitLearnTimeToWebModule;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.utils.PermisionUtils;
import com.iflytek.bla.utils.screensave.OnTimeOutListener;
import com.iflytek.bla.utils.screensave.Screensaver;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PreStudyActivity extends BLABaseActivity implements GainGradeResourceView, OnTimeOutListener, ProCheatView {
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.pdfview)
    PDFView pdfview;
    @Bind(R.id.relative_goto_video)
    RelativeLayout relativeGotoVideo;
    @Bind(R.id.last)
    public TextView mTVlast;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    public String pdfEEUrl = "http://content.example/download/studyperiod/1007/pdf/01010011007.pdf";
    public String pdfUrl = "http://content.example/download/studyperiod/1007/pdf/01010011007.pdf";
    public String videoUrl = "http://content.example/professionVideo/listen/21be6bebb4cd459189b008826983ee7c.mp4";
    /**
     * Set from the gradeType extra in onCreate, defaulting to 1002. It chooses the label of
     * mTVlast and decides what back() and onBackPressed do, and it is forwarded to
     * VideoStudyActivity.
     */
    public int mCurrentGradeType;
    /**
     * Whole seconds between startTime and endTime, computed in onStop and then rounded to minutes
     * for reporting.
     */
    private int time;
    private long startTime, endTime;
    /**
     * Name of the cached PDF under /pdfs1/, cut from the resource address in onCreate.
     * DownloadTask is built with it, and the handler rebuilds the same path to find the finished
     * file.
     */
    private String fileName;
    private GainGradeResourceModule mGainModule;
    /**
     * Resource id of the preview module, sent as the class id in the log entry written by onStop.
     */
    private String resId;
    /**
     * Obtained and started in onStart; dispatchTouchEvent, onTimeOut and onStop all call it, so it
     * has to be set before any of them runs.
     */
    private Screensaver mScreensaver;
    /**
     * 此属性用于记录本题总分及总分构成详细信息
     */
    private DimenResultBean dimenResult;
    /**
     * 此属性用于记录答错单词的个数
     */
    private int missedCount;
    /**
     * 此属性用于记录每个答错的单词的详细信息(单词，音标，错误原因)
     */
    private List<ErrorWordsBean> errorWords;
    /**
     * 此属性用于记录本次测评所使用的评测类型
     */
    private List<Integer> evalTypes;
    private List<UseListBean> useList;

    /**
     * Acts only when MyUtils.isFastClick() returns true; otherwise it shows touch_double_toast and
     * the screen stays. The other click handlers use the same guard.
     */
    @OnClick(R.id.llBack)
    public void close() {
        if (MyUtils.isFastClick()) {
            finish();
        } else {
            Toast.makeText(PreStudyActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * Opens the video study screen with the same gradeType, leaving this screen on the back stack
     * underneath it.
     */
    @OnClick(R.id.relative_goto_video)
    public void gotoVideo() {
        if (MyUtils.isFastClick()) {
            Intent mIntent = new Intent(PreStudyActivity.this, VideoStudyActivity.class);
            mIntent.putExtra("gradeType", mCurrentGradeType);
            startActivity(mIntent);
        }else {
            Toast.makeText(PreStudyActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For gradeType 1001 an accepted click does nothing; any other type closes the screen.
     */
    @OnClick(R.id.relative_listening_commit)
    public void back() {
        if (MyUtils.isFastClick()) {
            if (mCurrentGradeType == 1001) {

            } else {
                finish();
            }
        }else {
            Toast.makeText(PreStudyActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * The label text doubles as a mode flag. onCreate sets "上一课时" only for gradeType 1001, so only
     * then does the click request the resource for BLAApplication.preId, and the answer arrives in
     * onSuccess or onFailure. Any other label just closes the screen.
     */
    @OnClick(R.id.last)
    public void Finish() {
        if (MyUtils.isFastClick()) {
            if (mTVlast.getText().toString().equals("上一课时")) {
                mGainModule = new GainGradeResourceModule(PreStudyActivity.this, PreStudyActivity.this);
                BlpAppUser user = BLAApplication.getUser_2();
                // Falls back to the last stored user from the user service when the application
                // holds no current user.
                if (user == null) {
                    user = BLADataApplication.getApplication().getUserService().getLastUser();
                }
                mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.preId);
            } else {
                this.finish();
            }
        }else {
            Toast.makeText(PreStudyActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_study);
        ButterKnife.bind(this);
        // Registration lets an UpdatePages event close this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        PermisionUtils.verifyStoragePermissions(this);

        initView();
        // Read before the label is chosen, because the text of mTVlast depends on it; a missing
        // extra yields 1002.
        mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);
        if (mCurrentGradeType == 1001) {
            mTVlast.setText("上一课时");
        } else {
            mTVlast.setText("上一节");
        }
        // Scans every module of the shared result, and each entry named "预习" overwrites pdfUrl,
        // fileName and resId, so the last match wins. If nothing matches or no result exists, the
        // preset pdfUrl stays and fileName is not set.
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("预习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    pdfUrl = BLAApplication.result.getDataList().get(i).getResDetail();
                    // 从资源地址中截取文件名
                    fileName = pdfUrl.split("/")[8];
                    resId = BLAApplication.result.getDataList().get(i).getResId();
                }
            }
        }
        // The loading indicator is hidden right away on the cached path, or by the handler once
        // the download reports back.
        showLoading("PDF教材正在加载中");
        Log.e("pdfUrl", pdfUrl);
        tvTitle.setText("预习");
        String url;
        url = pdfUrl;
        // This path must match the one the handler checks after a download, since both look for
        // the file under /pdfs1/ with the same fileName.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        absolutePath += "/pdfs1/" + fileName;
        File mFile = new File(absolutePath);
        if (mFile.exists()) {
            mFile.getName();
            hideLoading();
            // Pages scroll vertically with 5 of spacing between them, and the handler uses the
            // same settings after a download.
            pdfview.fromFile(mFile)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .spacing(5)
                    .load();
        } else {
            Log.e("pdfUrl", "网络数据");
            // The callback only posts a message and does not touch views, so all view work happens
            // in handler's handleMessage.
            downloadFile(url, new DownloadTask.DownloadCompleteCallBack() {
                @Override
                public void onAudioFileDownloadComplete(String downAudioUrl, int statusCode) {
                    // A 200 status with a non-empty URL posts 200; any other result posts 300.
                    Handler mHandler = handler;
                    // handler is null after onDestroy, so a download that finishes after the
                    // screen is gone is ignored.
                    if (mHandler == null) {
                        return;
                    }
                    if (statusCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(downAudioUrl)) {
                        mHandler.sendEmptyMessage(200);
                    } else {
                        mHandler.sendEmptyMessage(300);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Starts the idle watcher with this activity as listener and stamps startTime, which onStop
     * subtracts from. Each return to the foreground begins a new timed span.
     */
    @Override
    protected void onStart() {
        mScreensaver = Screensaver.getInstence();
        mScreensaver.setOnTimeOutListener(this);
        mScreensaver.start();
        if (startTime != 0) {
            startTime = 0;
        }
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (endTime != 0) {
            endTime = 0;
        }
        endTime = System.currentTimeMillis();
        // Whole seconds visible; for example, 125000 ms between start and stop gives 125.
        time = (int) ((endTime - startTime) / 1000);
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            // Rounds seconds to the nearest minute: 89 s gives 1.48 + 0.5, which becomes 1, and 90
            // s gives 2. Anything under 30 s gives 0, so nothing is submitted.
            if ((int) (time / 60.0 + 0.5) > 0) {
                SubmitLearnTimeToWebModule mSubmitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
                mSubmitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "1007", String.valueOf((int) (time / 60.0 + 0.5)));
            }
        }
        // Stops the watcher set up in onStart, and onStart sets it up again when the screen
        // returns.
        mScreensaver.destory();
        // The log entry is written on every stop, even when the rounded minutes are 0 or there is
        // no user. It carries the user info, the rounded minutes and resId as JSON.
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        ClassInfoBean classInfoBean = new ClassInfoBean();
        classInfoBean.setLearnTime(String.valueOf((int) (time / 60.0 + 0.5)));
        classInfoBean.setClassId(resId);
        ClassInputData classInputData = new ClassInputData();
        classInputData.setUserInfo(userInfo);
        classInputData.setClassInfo(classInfoBean);
        //创建Gson对象
        Gson gson = new Gson();
        //将对象转换为json字符串
        String objJsonStr = gson.toJson(classInputData);
        LoggerStaticUtil.updateLog("20260100", "2026", pdfUrl, "预习", objJsonStr);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages and then nulling handler makes any late download callback
        // return early instead of touching a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }


    public void initView() {
    }

    /**
     * Created with no Looper argument during construction, so it runs on the main thread and can
     * update views. Code 200 opens the downloaded file, and any other code shows the failure
     * toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                hideLoading();
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                absolutePath += "/pdfs1/" + fileName;
                Log.e("pdfUrl", absolutePath);
                File mFile = new File(absolutePath);
                // A 200 result does not prove the file sits at the expected path, so its existence
                // is checked again before loading.
                if (mFile.exists()) {
                    pdfview.fromFile(mFile)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .spacing(5)
                            .load();
                } else {
                    Toast.makeText(PreStudyActivity.this, "资源加载失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                hideLoading();
                Toast.makeText(PreStudyActivity.this, "资源加载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * fileName must already be set, because the task is built with it. The task then runs on the
     * shared thread pool.
     */
    public void downloadFile(String downAudioUrl, DownloadTask.DownloadCompleteCallBack mDownloadCompleteCallBack) {
        DownloadTask mTask = new DownloadTask(downAudioUrl, mDownloadCompleteCallBack, fileName);
        ThreadPoolManger.getInstance().executeTask(mTask);
    }

    /**
     * Closes this screen whenever UpdatePages is posted, including the event that onSuccess posts
     * just before it starts the replacement screen.
     */
    @Subscriber
    public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // For 1001 the default back handling runs first; in every case finish() then closes the
        // screen.
        if (mCurrentGradeType == 1001) {
            super.onBackPressed();
        }
        this.finish();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        // This local shadows the field, so the type chosen below only affects the launched
        // activity, not this one.
        int mCurrentGradeType = 0;
        // Must be read before BLAApplication.result is replaced, because it is the current
        // lesson's seven-character prefix that is compared with the new one below.
        String id = BLAApplication.result.getDataList().get(0).getResId().substring(0, 7);
        String currentId = null;
        BLAApplication.result = result;
        if (BLAApplication.result.getDataList().get(0).getResId() != null) {
            currentId = BLAApplication.result.getDataList().get(0).getResId().substring(0, 7);
        }
        if (currentId == null) {
            Toast.makeText(this, "资源加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The second character of the seven-character prefix picks the type. For a prefix like
        // "0201234" it is 2, giving 1003; 3 also gives 1003, and a digit outside 0 to 4 leaves 0.
        int levelId = Integer.valueOf(currentId.substring(1, 2));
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

        // The neighbouring lesson ids are recomputed from the new id, so the next previous-lesson
        // click starts from this lesson.
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        BLAApplication.preId = NextClassHourUtil.getInstace().preClassHourDatas(currentId);
        Intent mIntent;
        // An unchanged prefix means the fetched resource is the same lesson, so nothing opens.
        if (id.equals(currentId)) {
            Toast.makeText(this, "上一课时不存在", Toast.LENGTH_SHORT).show();
        } else {
            // Posting UpdatePages closes every subscribed screen, this one included, before the
            // replacement starts.
            EventBus.getDefault().post(new JuniorBookStudyActivity.UpdatePages());
            finish();
            if (mCurrentGradeType == 1001) {
                mIntent = new Intent(PreStudyActivity.this, PreStudyActivity.class);
                mIntent.putExtra("gradeType", mCurrentGradeType);
                startActivity(mIntent);
            } else {
                mIntent = new Intent(this, SerniorPingYingStudyPreActivity.class);
                mIntent.putExtra("gradeType", mCurrentGradeType);
                startActivity(mIntent);
            }
            Log.e("14141414", currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        }

    }

    /**
     * Called by the Screensaver after no touch for its timeout. It stops the watcher, reports a
     * fixed 20 as learning time and asks ProCheatModule with code "0302". The answer reaches
     * getProCheatSuccess or getProCheatFailure.
     */
    @Override
    public void onTimeOut(Screensaver screensaver) {
        mScreensaver.stop();
        BlpAppUser user = BLAApplication.getUser_2();
        if (user != null) {
            int studyTime = 20;
            SubmitLearnTimeToWebModule mSubmitLearnTimeToWebModule = new SubmitLearnTimeToWebModule(this);
            mSubmitLearnTimeToWebModule.submitLearnTime(user.getId(), user.getMobile(), "1007", String.valueOf(studyTime));
            new ProCheatModule(PreStudyActivity.this, this).getProCheat(user.getToken(), user.getId(), "0302");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, on any view, pushes the idle timeout back before normal dispatch continues.
        mScreensaver.resetTime();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getProCheatSuccess(String msg) {
        Gson gson = new Gson();
        // Resetting startTime here, and again on confirm, keeps the idle span out of the time that
        // onStop reports.
        startTime = System.currentTimeMillis();
        HangUpResultBean hangUpResultBean = gson.fromJson(msg, HangUpResultBean.class);
        String showMsg = "";
        // A value above 3 picks the penalty warning. For example, 4 shows the penalty text and 3
        // shows the plain idle notice.
        if (hangUpResultBean.getData() > 3) {
            showMsg = "您今天挂机次数超过三次，将对你进行扣除积分处罚！请点击确认继续学习。";
        } else {
            showMsg = "系统检测到您长时间未做任何操作，存在挂机行为，已暂停学习记时，请点击确认继续学习。";
        }
        SweetAlertDialog hangUpDialog = new SweetAlertDialog(PreStudyActivity.this, SweetAlertDialog.NORMAL_TYPE).setTitleText("挂机提示")
                .setContentText(showMsg)
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startTime = System.currentTimeMillis();
                        mScreensaver.resetTime();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        // Back cannot dismiss the dialog, so the user must confirm, which restarts the timing and
        // the idle countdown.
        hangUpDialog.setCancelable(false);
        hangUpDialog.show();
    }


    @Override
    public void getProCheatFailure() {
        mScreensaver.resetTime();
        startTime = System.currentTimeMillis();
    }

    /**
     * Plain accessors for the evaluation fields; they store and return values without checks.
     */
    public DimenResultBean getDimenResult() {
        return dimenResult;
    }

    public void setDimenResult(DimenResultBean dimenResult) {
        this.dimenResult = dimenResult;
    }

    public int getMissedCount() {
        return missedCount;
    }

    public void setMissedCount(int missedCount) {
        this.missedCount = missedCount;
    }

    public List<ErrorWordsBean> getErrorWords() {
        return errorWords;
    }

    public void setErrorWords(List<ErrorWordsBean> errorWords) {
        this.errorWords = errorWords;
    }

    public List<Integer> getEvalTypes() {
        return evalTypes;
    }

    public void setEvalTypes(List<Integer> evalTypes) {
        this.evalTypes = evalTypes;
    }

    public List<UseListBean> getUseList() {
        return useList;
    }

    public void setUseList(List<UseListBean> useList) {
        this.useList = useList;
    }

    /**
     * Holds the score breakdown of one evaluation as text fields with plain accessors; scores stay
     * strings, not numbers.
     */
    public static class DimenResultBean {
        /**
         * 此属性用于记录异常信息
         */
        private String except_info;
        private String phone_score;
        private String tone_score;
        /**
         * 此属性用于记录流利度评分
         */
        private String fluency_score;
        /**
         * 此属性用于记录完整度评分
         */
        private String integrity_score;
        /**
         * 此属性用于记录总分评分
         */
        private String total_score;

        public String getExcept_info() {
            return except_info;
        }

        public void setExcept_info(String except_info) {
            this.except_info = except_info;
        }

        public String getFluency_score() {
            return fluency_score;
        }

        public void setFluency_score(String fluency_score) {
            this.fluency_score = fluency_score;
        }

        public String getIntegrity_score() {
            return integrity_score;
        }

        public void setIntegrity_score(String integrity_score) {
            this.integrity_score = integrity_score;
        }

        public String getPhone_score() {
            return phone_score;
        }

        public void setPhone_score(String phone_score) {
            this.phone_score = phone_score;
        }

        public String getTone_score() {
            return tone_score;
        }

        public void setTone_score(String tone_score) {
            this.tone_score = tone_score;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }
    }

    /**
     * One missed word with its word, pinyin and integer error type, stored as given.
     */
    public static class ErrorWordsBean {
        private int errorType;
        private String pinyin;
        private String word;

        public int getErrorType() {
            return errorType;
        }

        public void setErrorType(int errorType) {
            this.errorType = errorType;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * Plain holder mirroring one entry of the evaluation's use list, including its nested phones
     * list; the accessors store and return values unchanged.
     */
    public static class UseListBean {
        private int beg_pos;
        private String content;
        private int dp_message;
        private int end_pos;
        private int evaluateStyle;
        private String myPinYin;
        private String rec_node_type;
        private String symbol;
        private int time_len;

        private List<PhonesBean> phones;

        public int getBeg_pos() {
            return beg_pos;
        }

        public void setBeg_pos(int beg_pos) {
            this.beg_pos = beg_pos;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDp_message() {
            return dp_message;
        }

        public void setDp_message(int dp_message) {
            this.dp_message = dp_message;
        }

        public int getEnd_pos() {
            return end_pos;
        }

        public void setEnd_pos(int end_pos) {
            this.end_pos = end_pos;
        }

        public int getEvaluateStyle() {
            return evaluateStyle;
        }

        public void setEvaluateStyle(int evaluateStyle) {
            this.evaluateStyle = evaluateStyle;
        }

        public String getMyPinYin() {
            return myPinYin;
        }

        public void setMyPinYin(String myPinYin) {
            this.myPinYin = myPinYin;
        }

        public String getRec_node_type() {
            return rec_node_type;
        }

        public void setRec_node_type(String rec_node_type) {
            this.rec_node_type = rec_node_type;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public int getTime_len() {
            return time_len;
        }

        public void setTime_len(int time_len) {
            this.time_len = time_len;
        }

        public List<PhonesBean> getPhones() {
            return phones;
        }

        public void setPhones(List<PhonesBean> phones) {
            this.phones = phones;
        }

        /**
         * Detail entry nested in UseListBean.phones, a plain holder like its parent.
         */
        public static class PhonesBean {
            private int beg_pos;
            private String content;
            private int dp_message;
            private int end_pos;
            private int is_yun;
            private int perr_msg;
            private int time_len;
            private String mono_tone;

            public int getBeg_pos() {
                return beg_pos;
            }

            public void setBeg_pos(int beg_pos) {
                this.beg_pos = beg_pos;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getDp_message() {
                return dp_message;
            }

            public void setDp_message(int dp_message) {
                this.dp_message = dp_message;
            }

            public int getEnd_pos() {
                return end_pos;
            }

            public void setEnd_pos(int end_pos) {
                this.end_pos = end_pos;
            }

            public int getIs_yun() {
                return is_yun;
            }

            public void setIs_yun(int is_yun) {
                this.is_yun = is_yun;
            }

            public int getPerr_msg() {
                return perr_msg;
            }

            public void setPerr_msg(int perr_msg) {
                this.perr_msg = perr_msg;
            }

            public int getTime_len() {
                return time_len;
            }

            public void setTime_len(int time_len) {
                this.time_len = time_len;
            }

            public String getMono_tone() {
                return mono_tone;
            }

            public void setMono_tone(String mono_tone) {
                this.mono_tone = mono_tone;
            }

        }
    }
}
