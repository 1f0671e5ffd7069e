/*
 * Shows the mock exam papers for one test section, lets the user filter them by one of four level
 * buttons, and opens the matching exam screen for a tapped paper. onCreate resolves the user, then
 * initListData requests the paper list through GetTestListModule, which answers in
 * getTestListSuccess or getTestListFail. The success path fills the shared list and builds the
 * adapter that the level filter later refreshes. A row tap picks one of four item modules by
 * mTestType, and that module's success callback starts the reading, writing, listening or spoken
 * activity with the loaded paper and the tapped row's identifiers. The canClickAble flag gates row
 * taps across these callbacks and the lifecycle methods.
 */
package com.iflytek.bla.activities.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.TestingListAdapter;
import com.iflytek.bla.bean.UserInfoBean;
import com.iflytek.bla.bean.UserInputData;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.test.TestListBean;
import com.iflytek.bla.module.test.TestListItem;
import com.iflytek.bla.module.test.bean.MockExamPaper;
import com.iflytek.bla.module.test.module.GetTestListItemModule;
import com.iflytek.bla.module.test.module.GetTestListModule;
import com.iflytek.bla.module.test.module.GetTestListenListItemModule;
import com.iflytek.bla.module.test.module.GetTestSpokenListItemModule;
import com.iflytek.bla.module.test.module.GetTestWriteListItemModule;
import com.iflytek.bla.module.test.view.GetTestListItemView;
import com.iflytek.bla.module.test.view.GetTestListView;
import com.iflytek.bla.module.test.view.GetTestListenListItemView;
import com.iflytek.bla.module.test.view.GetTestSpekenListItemView;
import com.iflytek.bla.module.test.view.GetTestWriteListItemView;
import com.iflytek.bla.utils.LoggerStaticUtil;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements five view callback interfaces so that every module created here reports its results
 * back to this same activity.
 */
public class BLATestingListActivity extends BLABaseActivity implements GetTestListView, GetTestListItemView,GetTestWriteListItemView,GetTestListenListItemView,GetTestSpekenListItemView {

    private TextView mTvTitle;
    private TextView mSubmit;
    private LinearLayout mLlNext;
    private RelativeLayout mRlNavBar;
    private RadioGroup mRadioGroup;
    private RadioButton mMhkOne;
    private RadioButton mMhkTwo;
    private RadioButton mMhkThree;
    private RadioButton mMhkFour;
    private ListView mMhkList;
    private GetTestListModule mGetTestListModule;
    /**
     * Section code read from the TEST_TYPE extra; the values 0601 to 0604 each select a title, a
     * log entry, an item module and a target activity.
     */
    private String mTestType;
    private TestingListAdapter mTestingAdapter;
    private ImageView mIvBack;
    private LinearLayout mLlBack;
    /**
     * Full paper list from the last successful list request; it is null until then, and the level
     * filter copies from it.
     */
    private List<TestListItem> dataList;
    /**
     * Rows currently shown; the adapter holds this same instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<TestListItem> list;
    Boolean oneCheck=false;
    Boolean twoCheck=false;
    Boolean threeCheck=false;
    Boolean fourCheck=false;
    /**
     * Must be true for a row tap to request a paper; it is cleared once a paper has loaded and its
     * exam screen is started, and set again by onStart, onPause and onStop.
     */
    private boolean canClickAble;
    private GetTestListView getTestListView;
    /**
     * Code, text and type of the last tapped row, kept so the success callbacks can pass them on
     * as the CODE, TESTID and TESTMODULEID extras.
     */
    private String mCode;
    private String testId;
    private String testModuleId;
    /**
     * User whose id and token are sent with every list and paper request.
     */
    private BlpAppUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the last stored user from the user service when the application holds
        // none.
        user = BLAApplication.getUser_2();
        if (user == null) {
            user =  BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // The layout must be set before initView looks up views, and initView must run before
        // initListData writes the title and before initListenner attaches listeners to the buttons
        // and list.
        setContentView(R.layout.activity_blatesting_list);
        list = new ArrayList<>();
        initView();
        initListData();
        initListenner();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Reopens row taps when the screen leaves the foreground, so returning from an exam screen
        // allows a new choice.
        canClickAble=true;
        Log.e("canClickAble: ", "onPause"+String.valueOf(canClickAble));
        super.onPause();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mLlBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mSubmit = (TextView) findViewById(R.id.submit);
        mLlNext = (LinearLayout) findViewById(R.id.llNext);
        mRlNavBar = (RelativeLayout) findViewById(R.id.rlNavBar);
        mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        int checkedRadioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) findViewById(checkedRadioButtonId);
                    }
                });
            }
        });
        mMhkOne = (RadioButton) findViewById(R.id.mhk_one);
        mMhkTwo = (RadioButton) findViewById(R.id.mhk_two);
        mMhkThree = (RadioButton) findViewById(R.id.mhk_three);
        mMhkFour = (RadioButton) findViewById(R.id.mhk_four);
        mMhkList = (ListView) findViewById(R.id.mhk_list);
    }
    /**
     * Resets all four level buttons to the grey style, highlights the chosen one, then rebuilds
     * list from dataList with only the entries whose type matches that button. For example, with
     * dataList types 0405, 0401, 0405, tapping mMhkOne leaves two rows. dataList is non-null only
     * after getTestListSuccess, which also creates mTestingAdapter, so the notify call below has
     * an adapter.
     */
    private void radioButtonSetBackGround(RadioButton checkButton) {
        mMhkOne.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mMhkOne.setTextColor(Color.parseColor("#666666"));
        mMhkTwo.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mMhkTwo.setTextColor(Color.parseColor("#666666"));
        mMhkThree.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mMhkThree.setTextColor(Color.parseColor("#666666"));
        mMhkFour.setBackgroundColor(Color.parseColor("#f2f2f2"));
        mMhkFour.setTextColor(Color.parseColor("#666666"));

        checkButton.setBackgroundColor(Color.parseColor("#349cf8"));
        checkButton.setTextColor(Color.WHITE);
        // Cleared before filtering so rows from a previously chosen level do not remain.
        if(list!=null){
            list.clear();
        }
        if(dataList!=null){
            switch (checkButton.getId()) {
                case R.id.mhk_one:
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getType().equals("0405")) {
                            list.add(dataList.get(i));
                        }
                    }
                    break;
                case R.id.mhk_two:
                    if(dataList!=null){
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getType().equals("0406")) {
                                list.add(dataList.get(i));
                            }
                        }
                    }
                    break;
                case R.id.mhk_three:
                    if(dataList!=null){
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getType().equals("0401")) {
                                list.add(dataList.get(i));
                            }
                        }
                    }
                    break;
                case R.id.mhk_four:
                    if(dataList!=null){
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getType().equals("0402")) {
                                list.add(dataList.get(i));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // list was changed in place, so notifying the adapter is enough to redraw the rows.
            mTestingAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Reads the section code, logs the visit with the current user info serialized to JSON, sets
     * the title for that section, and starts the paper list request whose result arrives in
     * getTestListSuccess or getTestListFail.
     */
    public void initListData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTestType = intent.getStringExtra("TEST_TYPE");
        }
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        UserInputData userInputData = new UserInputData();
        userInputData.setUserInfo(userInfo);
        Gson gson = new Gson();
        String json = gson.toJson(userInputData);
        // A code outside 0601 to 0604 matches no case, so no log entry is written and the title is
        // left as it is.
        switch (mTestType) {
            case "0601":
                LoggerStaticUtil.updateLog("20270100", "2027", "", "", json);
                mTvTitle.setText("听力理解") ;
                break;
            case "0602":
               LoggerStaticUtil.updateLog("20270102", "2027", "", "", json);
                mTvTitle.setText("阅读理解") ;
                break;
            case "0603":
                LoggerStaticUtil.updateLog("20270106", "2027", "", "", json);
                mTvTitle.setText("书面表达") ;
                break;
            case "0604":
                LoggerStaticUtil.updateLog("20270104", "2027", "", "", json);
                mTvTitle.setText("口语表达") ;
                break;
        }
        mGetTestListModule = new GetTestListModule(this, this);
        // Passing this activity as the view routes the response to its list callbacks.
        mGetTestListModule.getTestList(user.getId(), user.getToken());
        super.initData();
    }

    /**
     * The level buttons are routed to onClick; a row tap acts only when MyUtils.isFastClick()
     * returns true and canClickAble is set.
     */
    private void initListenner() {
        mMhkOne.setOnClickListener(this);
        mMhkTwo.setOnClickListener(this);
        mMhkThree.setOnClickListener(this);
        mMhkFour.setOnClickListener(this);
      mMhkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Log.e("canClickAble: ", String.valueOf(canClickAble));
              if(MyUtils.isFastClick()&&canClickAble){
                  // Each section code uses its own item module: 0601 the listening module, 0602
                  // the general item module, 0603 the writing module and 0604 the spoken module.
                  // position indexes the filtered list, which matches the rows shown.
                  switch (mTestType) {
                      case "0601":
                          // mCode is set before the request because it is passed to the module and
                          // read again by the success callback.
                          mCode = list.get(position).getCode();
                          getItemData3(mCode);
                          testId = list.get(position).getText();
                          testModuleId = list.get(position).getType();
                          break;
                      case "0602":
                          mCode = list.get(position).getCode();
                          getItemData1(mCode);
                          testId = list.get(position).getText();
                          testModuleId = list.get(position).getType();
                          break;
                      case "0603":
                          mCode = list.get(position).getCode();
                          getItemData2(mCode);
                          testId = list.get(position).getText();
                          testModuleId = list.get(position).getType();
                          break;
                      case "0604":
                          mCode = list.get(position).getCode();
                          getItemData4(mCode);
                          testId = list.get(position).getText();
                          testModuleId = list.get(position).getType();
                          break;

                  }
              }

          }
      });
    }
    @Override
    public void onClick(View v) {
        UserInfoBean userInfo = LoggerStaticUtil.getUserInfo();
        UserInputData userInputData = new UserInputData();
        userInputData.setUserInfo(userInfo);
        Gson gson = new Gson();
        String json = gson.toJson(userInputData);
        switch (v.getId()) {
            case R.id.mhk_one:
                LoggerStaticUtil.updateLog("20270108", "2027", "MHK一级", "模考等级", json);
                radioButtonSetBackGround((RadioButton) v);
                break;
            case R.id.mhk_two:
                LoggerStaticUtil.updateLog("20270108", "2027", "MHK二级", "模考等级", json);
                radioButtonSetBackGround((RadioButton) v);
                break;
            case R.id.mhk_three:
                LoggerStaticUtil.updateLog("20270108", "2027", "MHK三级", "模考等级", json);
                radioButtonSetBackGround((RadioButton) v);
                break;
            case R.id.mhk_four:
                LoggerStaticUtil.updateLog("20270108", "2027", "MHK四级", "模考等级", json);
                radioButtonSetBackGround((RadioButton) v);
                break;
            case R.id.llBack:
                if (MyUtils.isFastClick()) {
                    finish();
                } else {
                    Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    public void getTestListSuccess(TestListBean bean) {
        dataList = bean.getDataList();
        if(dataList==null){
            mMhkOne.setClickable(false);
            mMhkTwo.setClickable(false);
            mMhkThree.setClickable(false);
            mMhkFour.setClickable(false);
            showError("资源加载失败！");
        }else {
            if(list!=null){
                list.clear();
            }
            for (int i=0;i<dataList.size();i++){
                list.add(dataList.get(i));
            }
            // The adapter is built over list itself, which the level filter later changes in
            // place.
            mTestingAdapter = new TestingListAdapter(this, list);
            mMhkList.setAdapter(mTestingAdapter);
            mTestingAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getTestListFail() {
        showError("资源加载失败！");
    }
    /**
     * Requests one paper through GetTestListItemModule for the current section; the result arrives
     * in getTestListItemSuccess or getTestListItemFail.
     */
    public void getItemData1(String code) {
        GetTestListItemModule mGgetTestListItemModule = new GetTestListItemModule(this, this);
        mGgetTestListItemModule.getTestListItem(user.getId(), user.getToken(),mTestType,code);

    }
    /**
     * Same request through the writing module, answered by getTestWriteListItemSuccess or
     * getTestWriteListItemFail.
     */
    public void getItemData2(String code) {
        GetTestWriteListItemModule mGgetTestListItemModule = new GetTestWriteListItemModule(this, this);
        mGgetTestListItemModule.getTestListItem(user.getId(), user.getToken(),mTestType,code);
    }
    /**
     * Same request through the listening module, answered by the listen callbacks.
     */
    public void getItemData3(String code) {
        GetTestListenListItemModule mGgetTestListItemModule = new GetTestListenListItemModule(this, this);
        mGgetTestListItemModule.getTestListItem(user.getId(), user.getToken(),mTestType,code);
    }
    /**
     * Same request through the spoken module, answered by the spoken callbacks.
     */
    public void getItemData4(String code) {
        GetTestSpokenListItemModule mGgetTestListItemModule = new GetTestSpokenListItemModule(this, this);
        mGgetTestListItemModule.getTestListItem(user.getId(), user.getToken(),mTestType,code);
    }
    @Override
    public void getTestListItemSuccess(MockExamPaper mockExamPaper) {
        canClickAble=false;
        Intent intent = new Intent(this, BLATestReadingActivity.class);
        intent.putExtra("TYPE",mTestType);
        intent.putExtra("TESTID",testId);
        intent.putExtra("TESTMODULEID",testModuleId);
        intent.putExtra("CODE",mCode);
        intent.putExtra("DATA", mockExamPaper);
        startActivity(intent);
    }
    @Override
    public void getTestWriteListItemSuccess(MockExamPaper mockExamPaper) {
        canClickAble=false;
        Intent intent2 = new Intent(this, BLATestWritingActivity.class);
        intent2.putExtra("TYPE",mTestType);
        intent2.putExtra("TESTID",testId);
        intent2.putExtra("TESTMODULEID",testModuleId);
        intent2.putExtra("CODE",mCode);
        intent2.putExtra("DATA", mockExamPaper);
        startActivity(intent2);
    }

    /**
     * Failure leaves canClickAble unchanged, so a later tap can request the paper again.
     */
    @Override
    public void getTestWriteListItemFail() {

    }
    @Override
    public void getTestListItemFail() {

    }

    @Override
    public void getTestListenListItemSuccess(MockExamPaper mockExamPaper) {
        canClickAble=false;
        Intent intent3 = new Intent(this, BLATestListeningActivity.class);
        intent3.putExtra("TYPE",mTestType);
        intent3.putExtra("TESTID",testId);
        intent3.putExtra("TESTMODULEID",testModuleId);
        intent3.putExtra("CODE",mCode);
        intent3.putExtra("DATA", mockExamPaper);
        startActivity(intent3);
    }

    @Override
    public void getTestListenListItemFail() {

    }


    @Override
    public void getTestSpokenListItemSuccess(MockExamPaper mockExamPaper) {
        canClickAble=false;
        Intent intent4 = new Intent(this, BLATestSpokenActivity.class);
        intent4.putExtra("TYPE",mTestType);
        intent4.putExtra("TESTID",testId);
        intent4.putExtra("TESTMODULEID",testModuleId);
        intent4.putExtra("CODE",mCode);
        intent4.putExtra("DATA", mockExamPaper);
        startActivity(intent4);
    }

    @Override
    public void getTestSpokenListItemFail() {

    }

    @Override
    protected void onStart() {

        canClickAble=true;
        Log.e("canClickAble: ", "onStart"+String.valueOf(canClickAble));
        super.onStart();
    }

    @Override
    protected void onRestart() {

        Log.e("canClickAble: ", "onRestart"+String.valueOf(canClickAble));
        super.onRestart();


    }

    @Override
    protected void onStop() {
        // Also resets the flag when the screen is hidden.
        canClickAble=true;
        Log.e("canClickAble: ", "onStop"+String.valueOf(canClickAble));
        super.onStop();
    }
}
