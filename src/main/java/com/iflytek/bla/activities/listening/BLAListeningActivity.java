/*
 * Shows the listening-comprehension menu with three entries: question set 1, question set 2 and
 * wrong questions. On every resume it builds a ListeningQuestionNumModule and asks it for the
 * counts using the current user's id and token. The module answers through setQuestionNum or
 * getQuestionNumFail, which set three entry flags and the count labels. A click handler with its
 * flag false only shows a toast. Otherwise it opens BLAListeningQuestionActivity with a type extra
 * and sends a tracking log entry that holds the user info as JSON.
 */
package com.iflytek.bla.activities.listening;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.module.listening.module.ListeningQuestionNumModule;
import com.iflytek.bla.module.listening.view.ListeningQuestionNumView;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.vo.db.BlpAppUser;

/*
 * 听力理解
 * */
public class BLAListeningActivity extends BLABaseActivity implements ListeningQuestionNumView {
    private ListeningQuestionNumModule mNumModule;

    @Bind(R.id.tvTitle)
    TextView mTVtitle;
    @Bind(R.id.submit)
    TextView mTVnext;
    @Bind(R.id.textview_listening_num_error)
    TextView mTVerrorNum;
    @Bind(R.id.textview_listening_num1)
    TextView mTVnum1;
    @Bind(R.id.textview_listening_num2)
    TextView mTVnum2;

    /**
     * These gate the three entries and start false, so until a count arrives every tap only shows
     * the "no questions yet" toast.
     */
    private boolean isCanEnter1 = false;
    private boolean isCanEnter2 = false;
    private boolean isCanEnterError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening);
        // initView writes to mTVtitle, so that field must already be bound when it runs.
        initView();
    }

    @OnClick(R.id.llBack)
    void finishThis() {
        finish();
    }

    @OnClick(R.id.relative_listening_question1)
    void gotoQueston1() {
        // The flag is set only by setQuestionNum or getQuestionNumFail, so it reflects the most
        // recent count result.
        if (!isCanEnter1) {
            Toast.makeText(this, "暂时没有题目", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, BLAListeningQuestionActivity.class);
            // The type extra is what sets this entry apart from the other two, which pass
            // TYPE_FROM_QUESTION2 and TYPE_FROM_ERROR to the same activity.
            intent.putExtra("type",BLAListeningQuestionActivity.TYPE_FROM_QUESTION1);
            startActivity(intent);
            //点击埋点
            UserInfoBean userInfoBean = LoggerStaticUtil.getUserInfo();
            // The tracking record carries only the user info. The three handlers differ just in
            // the first argument to updateLog.
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfoBean);
            Gson gson = new Gson();
            String track = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250115","2025","","",track);
        }
    }

    @OnClick(R.id.relative_listening_question2)
    void gotoQueston2() {
        if (!isCanEnter2) {
            Toast.makeText(this, "暂时没有题目", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, BLAListeningQuestionActivity.class);
            intent.putExtra("type",BLAListeningQuestionActivity.TYPE_FROM_QUESTION2);
            startActivity(intent);
            //点击埋点
            UserInfoBean userInfoBean = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfoBean);
            Gson gson = new Gson();
            String track = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250117","2025","","",track);
        }
    }

    @OnClick(R.id.relative_listening_error)
    void gotoQuestonErro() {
        if (!isCanEnterError) {
            Toast.makeText(this, "暂时没有题目", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, BLAListeningQuestionActivity.class);
            intent.putExtra("type",BLAListeningQuestionActivity.TYPE_FROM_ERROR);
            startActivity(intent);
            //点击埋点
            UserInfoBean userInfoBean = LoggerStaticUtil.getUserInfo();
            UserInputData userInputData = new UserInputData();
            userInputData.setUserInfo(userInfoBean);
            Gson gson = new Gson();
            String track = gson.toJson(userInputData);
            LoggerStaticUtil.updateLog("20250120","2025","","",track);

        }
    }

    public void initView() {
        mTVtitle.setText("听力理解");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new module is created on each resume, so the counts are fetched again after returning
        // from a question screen.
        mNumModule = new ListeningQuestionNumModule(this, this);
        // If the application holds no user, the stored last user is used instead. getId and
        // getToken are then read without a check, so one of the two sources must yield a user.
        BlpAppUser appUser = BLAApplication.getUser_2();
        if (appUser == null) {
            appUser = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        mNumModule.getListeningQuestionNum(appUser.getId(), appUser.getToken());
    }

    @Override
    public void setQuestionNum(int questions1, int questions2, int eerroQuestions) {
        // Each flag becomes true only for a count above zero. For example, counts (3, 0, 1) enable
        // set 1 and the wrong-question entry, while a tap on set 2 shows the toast. The labels
        // read "共3道听力题", "共0道听力题" and "共1道听力题".
        if (questions1 > 0) {
            isCanEnter1 = true;
        } else {
            isCanEnter1 = false;
        }
        if (questions2 > 0) {
            isCanEnter2 = true;
        } else {
            isCanEnter2 = false;
        }
        if (eerroQuestions > 0) {
            isCanEnterError = true;
        } else {
            isCanEnterError = false;
        }
        mTVnum1.setText("共" + questions1 + "道听力题");
        mTVnum2.setText("共" + questions2 + "道听力题");
        mTVerrorNum.setText("共" + eerroQuestions + "道听力题");
    }

    @Override
    public void getQuestionNumFail() {
        // On failure all flags and labels are reset to zero, so counts from an earlier resume
        // cannot leave an entry enabled.
        isCanEnterError = false;
        isCanEnter1 = false;
        isCanEnter2 = false;
        mTVnum1.setText("共0道听力题");
        mTVnum2.setText("共0道听力题");
        mTVerrorNum.setText("共0道听力题");
        Toast.makeText(this, "获取听力试题失败", Toast.LENGTH_SHORT).show();
    }
}
