/*
 * Practice screen shown after a lesson, with a back button, a previous button and a next button.
 * The lesson index comes from the CLASSHOUR extra and defaults to 0. For index 2, the first "next"
 * tap only shows a toast and clears isClick; a second tap posts JobClassFinishBean and finishes.
 * For any other index, "next" posts that event, finishes this screen and opens JobPreStudyActivity
 * for the following index. isClick is set again in onStart, so each time the screen returns, the
 * last lesson needs the double tap again.
 */
package com.iflytek.bla.activities.chinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;

import org.simple.eventbus.EventBus;

// 学生练习页面
public class JobClassTestActivity extends BLABaseActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ViewPager mViewPager;
    private TextView mJobTestLast;
    private TextView mJobTestGotonext;
    /**
     * Index of the current lesson; 2 is treated as the last one.
     */
    private int classhour;
    /**
     * True until the first "next" tap on the last lesson; it arms the second tap that actually
     * leaves.
     */
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_class_test);

        Intent intent = getIntent();
        if (intent != null) {
            classhour = intent.getIntExtra("CLASSHOUR", 0);
        }
        initView();
    }

    @Override
    protected void onStart() {
        isClick = true;
        super.onStart();
    }

    private void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mJobTestLast = (TextView) findViewById(R.id.job_test_last);
        mJobTestGotonext = (TextView) findViewById(R.id.job_test_gotonext);

        mTvTitle.setText("课后练习");
        mLlBack.setOnClickListener(this);
        mJobTestLast.setOnClickListener(this);
        mJobTestGotonext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.job_test_last:
                finish();
                break;
            case R.id.job_test_gotonext:
                // For example, with classhour 1 the event is posted, this screen finishes, and a
                // preview opens with CLASSHOUR 2.
                if (classhour == 2) {
                    if (isClick) {
                        isClick = false;
                        Toast.makeText(this, "当前为最后一课时", Toast.LENGTH_SHORT).show();
                    } else {
                        // The event closes every JobPreStudyActivity currently registered on the
                        // default EventBus.
                        EventBus.getDefault().post(new JobClassFinishBean());
                        finish();
                    }
                } else {
                    // The event is posted before the new preview is started, so that preview
                    // registers afterwards and is not closed by it.
                    EventBus.getDefault().post(new JobClassFinishBean());
                    finish();
                    // finish() does not stop execution, so the increment and the new start still
                    // happen in this call.
                    classhour++;
                    Intent intent = new Intent(this, JobPreStudyActivity.class);
                    intent.putExtra("CLASSHOUR", classhour);
                    startActivity(intent);
                }
                break;
        }
        super.onClick(v);
    }
}
