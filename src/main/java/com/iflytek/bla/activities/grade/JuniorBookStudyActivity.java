/*
 * Shows the pinyin items of the textbook-study lesson as a grid and moves on to the next lesson.
 * InitData takes the 课本学习 module's detail from BLAApplication.result, splits it on &, turns tone
 * digits into tone marks, drops entries absent from study/pinyin.json and opens BLAPinyinActivity
 * for a tapped item. gotoNextClass requests the resources of BLAApplication.nextId; onSuccess
 * stores them as the new shared result, checks in ratingStudyResult that the next lesson is
 * unlocked, then posts UpdatePages, finishes and starts the pre-study screen for the lesson's
 * level. Receiving UpdatePages also finishes this activity.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.foundation.BLAPinyinActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.adapters.PinYingStudyAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeInformationfView;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.utils.BLAJsonConvert;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.memory.LearnRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类 名 称：JuniorBookStudyActivity
 * 内容摘要：
 * 小学课本
 */
public class JuniorBookStudyActivity extends BLABaseActivity implements GainGradeInformationfView, GainGradeResourceView {

    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.gridview)
    GridView mGridView;
    /**
     * Raw &-separated detail of the textbook module; stays at its initial value when no module
     * matches.
     */
    public String mPingYing = "";
    /**
     * Resource id of the matched module, passed as classId to BLAPinyinActivity.
     */
    private String resId;
    private GainGradeResourceModule mGainModule;
    /**
     * Filled from ratingStudyResult in gotoNextClass; dataList is filled by
     * onSuccess(GradeViewBean).
     */
    private ArrayList<GradeViewBean.DataListBean> list;
    private ArrayList<GradeViewBean.DataListBean> dataList;

    @OnClick(R.id.llBack)
    public void close() {
        finish();
    }

    @OnClick(R.id.last)
    public void Finish() {
       // Finishes only when MyUtils.isFastClick returns true; otherwise shows the double-touch
       // hint. gotoNextClass is gated by the same check.
       if (MyUtils.isFastClick()){
           finish();
       } else {
           Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
       }
    }

    /**
     * 点击下一课时
     */
    @OnClick(R.id.relative_goto_next)
    public void gotoNextClass() {
      if (MyUtils.isFastClick()){
          // The request's result arrives in onSuccess(GradeResourceBean), which does the
          // navigation.
          list = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult
                  .getDataList();
          mGainModule = new GainGradeResourceModule(this, this);
          BlpAppUser user = BLAApplication.getUser_2();
          if (user == null) {
              // Falls back to the last stored user when the application holds none.
              user = BLADataApplication.getApplication().getUserService().getLastUser();
          }
          mGainModule.getGradeResource(user.getId(), user.getToken(), BLAApplication.nextId);
      } else {
          Toast.makeText(this, R.string.touch_double_toast, Toast.LENGTH_SHORT).show();
      }
    }
    /**
     * Empty event class; posting it lets every subscribed study screen close itself through
     * onEventMainThread.
     */
    public static class UpdatePages{
    }
    public void goBackList(){
        // Posts the close event before finishing itself.
        EventBus.getDefault().post(new UpdatePages());
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junior_book_study);
        // The title is set before InitData builds the grid.
        InitVeiw();
        InitData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //初始化数据
    public void InitData() {
        if (BLAApplication.result != null) {
            // When several modules match, the last one wins for both the detail and resId.
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                if ("课本学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    mPingYing = BLAApplication.result.getDataList().get(i).getResDetail();
                    resId = BLAApplication.result.getDataList().get(i).getResId();
                }
            }
        }
        // Arrays.asList gives a fixed-size list backed by the split array, so set works here but
        // removal has to happen on a copy.
        List<String> mPingYingList = Arrays.asList(mPingYing.split("&"));
        for (int i = 0; i < mPingYingList.size(); i++) {
            // Entries that are exactly 1, 2, 3 or 4 are replaced by the modifier letters for the
            // first to fourth tone; other entries pass through unchanged.
            if ("1".equals(mPingYingList.get(i))) {
                mPingYingList.set(i, "\u02C9");
            }
            if ("2".equals(mPingYingList.get(i))) {
                mPingYingList.set(i, "\u02CA");
            }
            if ("3".equals(mPingYingList.get(i))) {
                mPingYingList.set(i, "\u02C7");
            }
            if ("4".equals(mPingYingList.get(i))) {
                mPingYingList.set(i, "\u02CB");
            }

        }
        //查询map表中key是否有问题
        HashMap<String, LearnRes> Maps = BLAJsonConvert.getObjectFromJson("study/pinyin.json");
        // Removing from a copy while iterating the original avoids index shifting; remove(Object)
        // drops the first equal entry, so an unknown entry that appears twice is removed twice.
        ArrayList<String> newList = new ArrayList<String>(mPingYingList);
        for (int i = 0; i < mPingYingList.size(); i++) {
            if (Maps.get(mPingYingList.get(i)) == null) {
                newList.remove(mPingYingList.get(i));
            }
        }
        mGridView.setAdapter(new PinYingStudyAdapter(this, newList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the filtered list, so it can differ from the entry's place in
                // the raw detail.
                Intent intents = new Intent(JuniorBookStudyActivity.this, BLAPinyinActivity.class);
                intents.putExtra("type", BLAPinyinActivity.TYPE_FROM_GRADE);
                intents.putExtra("index", position);
                intents.putExtra("classId", resId);
                startActivity(intents);
            }
        });
    }

    //初始化view
    public void InitVeiw() {
        tvTitle.setText("课本学习");
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        // Stays 0 when the level digit is outside 0 to 4, which then takes the
        // SerniorPingYingStudyPreActivity branch.
        int mCurrentGradeType=0;
        String currentId=null;
        // Replacing the shared result makes the next screen's InitData read the new lesson.
        BLAApplication.result = result;
        // The last entry with a non-empty resId decides currentId, its first seven characters; a
        // shorter resId throws.
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            if(!TextUtils.isEmpty(BLAApplication.result.getDataList().get(i).getResId())){
                currentId = BLAApplication.result.getDataList().get(i).getResId().substring(0, 7);
            }
        }
        // Without any resource id no navigation happens.
        if (currentId == null) {
            return;
        }
        // 按资源编号中的级别位确定学习类型
        int levelId = Integer.valueOf(currentId.substring(1, 2));
        switch (levelId) {
            case 0:
                mCurrentGradeType= 1001;
                break;
            case 1:
                mCurrentGradeType= 1002;
                break;
            case 2:
                mCurrentGradeType= 1003;
                break;
            case 3:
                mCurrentGradeType= 1003;
                break;
            case 4:
                mCurrentGradeType= 1005;
                break;
        }
        // Both neighbours are derived from currentId; when nextId equals currentId nothing further
        // happens here.
        BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
        BLAApplication.preId = NextClassHourUtil.getInstace().preClassHourDatas(currentId);
        if (!BLAApplication.nextId.equals(currentId)) {
            // Ids starting with 000 index only the rank list of the first level: the characters
            // from position 5 on, minus one, give the rank index, e.g. 0000102 gives 2 - 1 = 1.
            if (currentId.startsWith("000")) {
                int classGradeIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(classGradeIndex)
                        .getState() == 0) {
                    Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Other ids give three indices: characters 0-1 the level, 2-3 minus one the rank,
                // 5 onward minus one the period; e.g. 0102003 gives level 1, rank 1, period 2. A
                // state of 0 keeps the user here.
                int classLevelIndex = Integer.valueOf(currentId.substring(0, 2));
                int classGradeIndex = Integer.valueOf(currentId.substring(2, 4)) - 1;
                int classIndex = Integer.valueOf(currentId.substring(5, currentId.length())) - 1;
                if (BLAApplication.ratingStudyResult.getDataList().get(classLevelIndex).getRankList()
                        .get(classGradeIndex).getPeriodList().get(classIndex).getState() == 0) {
                    Toast.makeText(this, "请先完成相应考试！", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Closes other subscribed study screens, then this one, before starting the next
            // lesson's pre-study screen with its grade type.
            EventBus.getDefault().post(new UpdatePages());
            finish();
            if (mCurrentGradeType==1001) {
                Intent mIntent=new Intent(this, PreStudyActivity.class);
                mIntent.putExtra("gradeType",mCurrentGradeType);
                startActivity(mIntent);
            }else {
                Intent mIntent=new Intent(this, SerniorPingYingStudyPreActivity.class);
                mIntent.putExtra("gradeType",mCurrentGradeType);
                startActivity(mIntent);
            }
            Log.e("14141414",currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        }

    }

    @Override
    public void onSuccess(GradeViewBean result) {
        dataList = (ArrayList<GradeViewBean.DataListBean>) result.getDataList();
    }
    /**
     * Called for each posted UpdatePages, including the events this activity posts itself.
     */
    @Subscriber
    public void onEventMainThread(UpdatePages event) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
