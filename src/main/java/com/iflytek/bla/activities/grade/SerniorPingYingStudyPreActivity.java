/*
 * Shows the pronunciation-study start screen for one grade. The grade type comes from the
 * launching intent, and the grid is filled from the pronunciation module found in
 * BLAApplication.result. Tapping an item or the next button opens the study screens with that
 * grade type. The screen registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so an UpdatePages event closes it while it is alive. When no pronunciation module is
 * found, the screen backs out with a toast instead of showing content.
 */
package com.iflytek.bla.activities.grade;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.adapters.PinYingStudyAdapter;

import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SerniorPingYingStudyPreActivity extends BLABaseActivity {
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.gridview) GridView mGridView;
    @Bind(R.id.rl_all_content) RelativeLayout rl_all_content;

    /**
     * Grade type passed on to every screen this one opens; 1002 when the intent carries none.
     */
    public int mCurrentGradeType;
    public String mPingYing = "";

    /**
     * Stays true unless InitData finds a matching module, and decides between showing the grid and
     * leaving the screen.
     */
    private boolean isEmpty = true;


    @OnClick(R.id.llBack) public void close() {
        finish();
    }


    @OnClick(R.id.last) public void Finish() {
        finish();
    }

    @OnClick(R.id.relative_goto_next) public void gotoNext() {
        Intent intent = new Intent(this, PreStudyActivity.class);
        intent.putExtra("gradeType", mCurrentGradeType);
        startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingyingstudypre);
        EventBus.getDefault().register(this);
        mCurrentGradeType = getIntent().getIntExtra("gradeType", 1002);

        InitVeiw();
        InitData();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * 设置界面数据
     */
    public void InitData() {
        if (BLAApplication.result != null) {
            for (int i = 0; i < BLAApplication.result.getDataList().size(); i++) {
                Log.e("WWWWW", BLAApplication.result.toString());
                // Each module named like the screen title replaces mPingYing, so when several
                // match, the last one wins; every "v" in it becomes "ü".
                if ("发音学习".equals(BLAApplication.result.getDataList().get(i).getModuleName())) {
                    isEmpty = false;
                    mPingYing = BLAApplication.result.getDataList().get(i).getResDetail();
                    mPingYing = mPingYing.replace("v", "ü");
                }
            }
        }

        if (isEmpty) {
            rl_all_content.setVisibility(View.GONE);
            onBackPressed();
            android.widget.Toast.makeText(getBaseContext(), "资源数据为空", Toast.LENGTH_SHORT).show();
        } else {
            // The detail string is split on "&" into grid items; for example "a&o&lv" becomes
            // "a&o&lü" and then the items a, o and lü.
            mGridView.setAdapter(new PinYingStudyAdapter(this, Arrays.asList(mPingYing.split("&"))));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(SerniorPingYingStudyPreActivity.this, SeniorPronounceStudyActivity_1.class);
                    intent.putExtra("gradeType", mCurrentGradeType);
                    // The tapped position is passed as index, so it matches the position of the
                    // item in the split list.
                    intent.putExtra("index", i);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 界面控件初始化
     */
    public void InitVeiw() {
        tvTitle.setText("发音学习");
    }

    @Subscriber public void onEventMainThread(JuniorBookStudyActivity.UpdatePages event) {
        finish();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
