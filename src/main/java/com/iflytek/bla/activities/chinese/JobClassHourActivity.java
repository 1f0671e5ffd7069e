/*
 * Lists the job-Chinese lessons and opens the preview screen for the one tapped. onCreate shows a
 * non-cancelable progress dialog and parses the jobChinese asset with Gson into JobData. It stores
 * the lesson list in BLAApplication and dismisses the dialog, then builds the list and its click
 * handlers. The row labels are three fixed strings, and the tapped position is used directly as
 * the index into the stored lesson list, so the asset must hold at least three lessons in display
 * order. Each tap acts only when MyUtils.isFastClick returns true; otherwise a toast is shown.
 */
package com.iflytek.bla.activities.chinese;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.JobClassHourAdapter;
import com.iflytek.bla.dcUtils.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;

// 职通汉语课时列表页面
public class JobClassHourActivity extends BLABaseActivity {
    private static final String TAG = JobClassHourActivity.class.getSimpleName();
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ListView mJobChineseList;
    private JobClassHourAdapter mJobAdapter;
    private SweetAlertDialog waitingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_class_hour);
        // The field is always null on a fresh instance, so the dialog is shown once per creation.
        if (waitingDialog == null){
            waitingDialog = new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE).setTitleText("数据加载中，请稍后！");
            waitingDialog.show();
            waitingDialog.setCancelable(false);
        }
        // Must run before the list can be tapped, because the click handler and
        // JobPreStudyActivity both read the lesson list it stores.
        initJobData();
        initView();
        initClickListenner();
        mTvTitle.setText("职通汉语");
    }

    // 初始化数据
    private void initJobData() {
        String jobChinese = MyUtils.readAssetsTxt(this,"jobChinese");
        Gson gson = new Gson();
        JobData jobData = gson.fromJson(jobChinese,JobData.class);
        ArrayList<ClassBean> jobDataList = jobData.getJobData();

        // Kept in application-wide state so that JobPreStudyActivity can find a lesson by its
        // CLASSHOUR index.
        BLAApplication.setJobData(jobDataList);
        if(waitingDialog!=null){
            if (waitingDialog.isShowing()){
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }
    }

    private void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mJobChineseList = (ListView) findViewById(R.id.job_chinese_list);

        // Row index 0, 1 and 2 become CLASSHOUR 0, 1 and 2 in the click handler, matching the
        // order of the lessons in the asset.
        ArrayList<String> classList = new ArrayList<>();
        classList.add("第一课时");
        classList.add("第二课时");
        classList.add("第三课时");
        mJobAdapter = new JobClassHourAdapter(this,classList);
        mJobChineseList.setAdapter(mJobAdapter);
        Log.e(TAG,classList.toString());
    }

    private void initClickListenner() {
        mJobChineseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (MyUtils.isFastClick()){
                    Intent intent = new Intent(JobClassHourActivity.this,JobPreStudyActivity.class);
                    // For example, tapping the second row sends CLASSHOUR 1 together with element
                    // 1 of the stored lesson list.
                    intent.putExtra("CLASSHOUR",position);
                    intent.putExtra("CLASSDATA", (Serializable) BLAApplication.getJobData().get(position));
                    startActivity(intent);
                }else {
                    Toast.makeText(JobClassHourActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The activity itself is the listener; onClick handles llBack and then passes every click
        // on to the base class.
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llBack:
                if (MyUtils.isFastClick()){
                    finish();
                }else {
                    Toast.makeText(JobClassHourActivity.this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onStop() {
        // The dialog is cleared here as well, in case the activity stops while it is still
        // showing.
        if (waitingDialog != null){
            if (waitingDialog.isShowing()){
                waitingDialog.dismiss();
            }
            waitingDialog = null;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
