/*
 * Lists the class hours of one grade level, taken from the intent's "data" list at "index". A row
 * tap becomes either a grade-resource request or an upgrade-test screen, depending on the grade
 * type. Requests go through GainGradeResourceModule, which calls back onSuccess or onFailure.
 * onSuccess stores the result on BLAApplication, derives the current id and its grade type, sets
 * the global next and previous ids, and opens the matching study screen. requestedId and user must
 * be set before each request, because onFailure retries with them.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.activities.grade.utils.NextClassHourUtil;
import com.iflytek.bla.adapters.ClassHourAdapter;
import com.iflytek.bla.dcUtils.MyUtils;
import com.iflytek.bla.dcUtils.ToastUtils;
import com.iflytek.bla.module.grade.module.GainGradeResourceModule;
import com.iflytek.bla.module.grade.view.GainGradeResourceView;
import com.iflytek.bla.module.grade.view.GradeResourceBean;
import com.iflytek.bla.module.grade.view.GradeViewBean;
import com.iflytek.bla.vo.db.BlpAppUser;

import java.util.ArrayList;

public class ClassHourActivity extends BLABaseActivity implements GainGradeResourceView {

    @Bind(R.id.listview_class)
    ListView mListViewClass;
    public ClassHourAdapter mClassAdapter;
    /**
     * Grade type from the intent, 1002 when absent. With 1001 a row tap requests resources; with
     * any other value it opens upgrade tests.
     */
    public int mCurrentGradeType;
    @Bind(R.id.llBack)
    LinearLayout llBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Position in list of the level shown; onResume and every request read it.
     */
    public int index;
    ArrayList<GradeViewBean.DataListBean> list;
    public GainGradeResourceModule mGainModule;
    /**
     * Read once when the activity is constructed; the request paths replace it with the last
     * stored user when it is null.
     */
    BlpAppUser user = BLAApplication.getUser_2();
    /**
     * Seven-character id derived in onSuccess. When it is set, it is cleared together with the
     * global next and previous ids before a new request.
     */
    String currentId = null;
    int itemIndex = -1;
    /** Id of the last class hour requested; onFailure asks for it again. */
    String requestedId;
    /**
     * Retry budget for onFailure. It is only ever decremented, so at most three retries happen
     * over the activity's whole life.
     */
    int failureTime =3;


    @OnClick(R.id.llBack)
    public void close(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_hour);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // When a newer rating result is held globally, the list is replaced and the adapter
        // refreshed at the same index. mClassAdapter already exists because initView runs in
        // onCreate.
        if (BLAApplication.ratingStudyResult!=null){
            list= (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();
            mClassAdapter.setData(list.get(index).getRankList());
            mClassAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    public void initView() {

        mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);
        tvTitle.setText(getIntent().getStringExtra("name")+"学习");
        index=getIntent().getIntExtra("index", 0);
        // The "data" extra must be present and have an entry at index, since it is dereferenced at
        // once.
        list= (ArrayList<GradeViewBean.DataListBean>) getIntent().getSerializableExtra("data");
        Log.e("TAG",list.toString());
        mClassAdapter = new ClassHourAdapter(ClassHourActivity.this, list.get(index).getRankList(), list.get(index).getLevelName()) {
            @Override
            public void gotoNext(int positonOuter,int positonInner) {
                super.gotoNext(positonOuter, positonInner);
                if(!TextUtils.isEmpty(currentId)) {
                    currentId = null;
                    BLAApplication.nextId = null;
                    BLAApplication.preId = null;
                }
                mGainModule = new GainGradeResourceModule(ClassHourActivity.this, ClassHourActivity.this);
                // Makes sure the field holds a user both for this request and for any retry in
                // onFailure.
                if(user == null) user = BLADataApplication.getApplication().getUserService().getLastUser();
                requestedId = list.get(index).getRankList().get(positonOuter).getPeriodList().get(positonInner).getId();
                mGainModule.getGradeResource(user.getId(),user.getToken(),
                        list.get(index).getRankList().get(positonOuter).getPeriodList().get(positonInner).getId());
                Log.e("HHHHH2",user.getId()+"=="+user.getToken()+"=="+list.get(index).getRankList().get(positonOuter).getPeriodList().get(positonInner).getId());

            }
        };
        mListViewClass.setAdapter(mClassAdapter);
        mListViewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Goes on only when isFastClick returns true; otherwise it just shows the toast.
                if(MyUtils.isFastClick()) {
                    BlpAppUser user = BLAApplication.getUser_2();
                    if (user == null) {
                        user = BLADataApplication.getApplication().getUserService().getLastUser();
                    }
                    if(mCurrentGradeType == 1001) {

                        itemIndex = i;
                        // A row that contains a nested list is not requested here.
                        ListView mListView = (ListView) view.findViewById(R.id.listview);
                        //条目没有二级列表时才直接请求该条目的资源
                        if (mListView == null) {
                            if(!TextUtils.isEmpty(currentId)) {
                                currentId = null;
                                BLAApplication.nextId = null;
                                BLAApplication.preId = null;
                            }
                            mGainModule = new GainGradeResourceModule(ClassHourActivity.this, ClassHourActivity.this);
                            // Stores the user on the field so onFailure can retry with it.
                            ClassHourActivity.this.user = user;
                            requestedId = list.get(index).getRankList().get(itemIndex).getId();
                            mGainModule.getGradeResource(user.getId(), user.getToken(), list.get(index).getRankList().get(itemIndex).getId());
                            Log.e("HHHHH1", user.getId() + "==" + user.getToken() + "==" + list.get(index).getRankList().get(itemIndex).getId());
                        }
                    }else{
                        // For other grade types, a rank with a non-zero state opens the upgrade
                        // test with its name and id; state 0 shows a not-yet-open toast.
                        GradeViewBean.DataListBean.RankListBean mRankListBean = list.get(index).getRankList().get(i);
                        if(mRankListBean.getState() != 0) {
                            Intent mIntent = new Intent(ClassHourActivity.this, UpgradingTestActivity.class);
                            mIntent.putExtra("UPGRADENAME",mRankListBean.getName());
                            mIntent.putExtra("UPGRADID",mRankListBean.getId());
                            startActivity(mIntent);
                        }else{
                            Toast.makeText(ClassHourActivity.this,"暂未开启",Toast.LENGTH_SHORT).show();
                        }

                    }
                }else{
                    Toast.makeText(ClassHourActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {


    }



    @Override
    public void onFailure() {
        if (failureTime>0){//失败重连3次
            // Retries with the last requestedId and the stored user. Example: three failures in a
            // row send three retries, and the fourth failure only shows the toast.
            mGainModule.getGradeResource(user.getId(), user.getToken(), requestedId);
            failureTime--;
        }else{
            ToastUtils.show(this,"数据请求失败",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(GradeResourceBean result) {
        // Local that shadows the field; it stays 0 when the digit matches no case.
        int mCurrentGradeType = 0;
        BLAApplication.result = result;

        try {
            currentId = getCurrentId();
            //id的第二位决定学段类型
            int levelId = Integer.valueOf(currentId.substring(1, 2));

            switch (levelId) {
                case 0:
                    mCurrentGradeType = 1001;

                    break;
                case 1:
                    mCurrentGradeType =  1002;
                    break;
                case 2:
                    mCurrentGradeType = 1003;
                    break;
                case 3:
                    mCurrentGradeType = 1003;
                    break;
                case 4:
                    // Falls into default, which only breaks, so 1005 stands.
                    mCurrentGradeType = 1005;
                default:
                    break;
            }

            // The neighbouring class-hour ids are stored globally for the screens opened next.
            BLAApplication.nextId = NextClassHourUtil.getInstace().nextClassHourDatas(currentId);
            BLAApplication.preId = NextClassHourUtil.getInstace().preClassHourDatas(currentId);
            // Only 1001 opens PreStudyActivity; every other value, 0 included, opens
            // SerniorPingYingStudyPreActivity.
            if(mCurrentGradeType == 1001) {
                Intent mIntent = new Intent(this, PreStudyActivity.class);
                mIntent.putExtra("gradeType", mCurrentGradeType);
                startActivity(mIntent);
            } else {
                Intent intent = new Intent(this, SerniorPingYingStudyPreActivity.class);
                intent.putExtra("gradeType",mCurrentGradeType);
                startActivity(intent);
            }

            Log.e("14141414", currentId + "nextId: " + BLAApplication.nextId + "preId: " + BLAApplication.preId);
        } catch (Exception e) {
            Log.e("currentId", "currentId is null!");
        }
    }

    //取第一个非空资源id的前7位作为当前id
    private String getCurrentId() {
        // Null or blank resource ids are skipped. If none qualifies, the earlier value of
        // currentId is returned unchanged.
        for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
            String resId = BLAApplication.result.getDataList().get(i).getResId();
            if (resId == null || "".equals(resId.trim())) {
                continue;
            } else {
                currentId = resId.substring(0,7);
                return currentId;
            }
        }
        return currentId;
    }
    @Override
    public void onBackPressed() {
        // Leaves back handling entirely to the base activity.
        super.onBackPressed();
    }
}
