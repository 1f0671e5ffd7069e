/*
 * Shows a lesson's preview material in a WebView. initPdfData reads CLASSHOUR and looks the lesson
 * up in BLAApplication.getJobData(), which requires JobClassHourActivity to have filled that list
 * earlier. It takes the resDetail of the entry named 预习 as pdfUrl, and initView then loads it. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, and onFinish closes it
 * whenever a JobClassFinishBean is posted. The previous button reopens this activity one index
 * lower, the book button opens PrivateJobSeiniorBookStudyActivity with the same index, and back
 * finishes; each acts only when MyUtils.isFastClick returns true.
 */
package com.iflytek.bla.activities.chinese;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.activities.BLABaseActivity;
import com.iflytek.bla.dcUtils.MyUtils;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JobPreStudyActivity extends BLABaseActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private WebView mWebview;
    private TextView mJobPreLast;
    private TextView mJobPreGotoVideo;
    /**
     * Lesson index from CLASSHOUR; it defaults to 0 and is reused by the previous and book
     * buttons.
     */
    private int mClassnum;
    /**
     * Used as it stands when the intent is null or the lesson has no entry named 预习.
     */
    public String pdfUrl = "http://study.example/download/studyperiod/1007/pdf/00010011007/pdf.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_pre_study);
        // Registered before anything else so that a JobClassFinishBean can close this screen; it
        // is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initPdfData();
        initView();
    }

    private void initPdfData() {
        Intent intent = getIntent();
        if (intent != null){
         mClassnum = intent.getIntExtra("CLASSHOUR",0);
            // The stored list must be filled and must hold index mClassnum, otherwise this lookup
            // throws.
            ClassBean classBean = BLAApplication.getJobData().get(mClassnum);
            ArrayList<ClassDataBean> classData = classBean.getClassData();
            // The loop does not stop at the first match, so if several entries are named 预习 the
            // last one wins.
            for (int i=0;i<classData.size();i++){
                ClassDataBean classDataBean = classData.get(i);
                if ("预习".equals(classDataBean.getClassName())){
                    pdfUrl = classDataBean.getResDetail();
                }
            }
        }
    }

    private void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mWebview = (WebView) findViewById(R.id.webview);
        mJobPreLast = (TextView) findViewById(R.id.job_pre_last);
        mJobPreGotoVideo = (TextView) findViewById(R.id.job_pre_gotobook);

        mLlBack.setOnClickListener(this);
        mJobPreLast.setOnClickListener(this);
        mJobPreGotoVideo.setOnClickListener(this);
        mTvTitle.setText("预习");

        mWebview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Starts at 25 percent zoom; together with the wide viewport and overview mode, this fits
        // the page to the screen.
        mWebview.setInitialScale(25);
        mWebview.loadUrl(pdfUrl.contains("://") ? pdfUrl : "file:///android_asset/"+pdfUrl);
        Log.e("pdfUrl",pdfUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.job_pre_last:
                if (MyUtils.isFastClick()){
                    // The intent targets this same activity; it is started only for index 1 or 2.
                    Intent intent = new Intent(JobPreStudyActivity.this,JobPreStudyActivity.class);
                    // Index 1 opens index 0, and index 2 opens index 1, each closing this screen;
                    // index 0 only shows a toast, and any other index does nothing.
                    switch (mClassnum){
                        case 0:
                            Toast.makeText(JobPreStudyActivity.this,"当前为第一课时",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            intent.putExtra("CLASSHOUR", 0);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            intent.putExtra("CLASSHOUR", 1);
                            startActivity(intent);
                            finish();
                            break;
                    }
                }else {
                    Toast.makeText(this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.job_pre_gotobook:
                if (MyUtils.isFastClick()){
                    // The book screen gets the same lesson index and is opened on top, so this
                    // preview stays open.
                    Intent intent = new Intent(this,PrivateJobSeiniorBookStudyActivity.class);
                    intent.putExtra("CLASSHOUR",mClassnum);
                    startActivity(intent);
                }else {
                    Toast.makeText(this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llBack:
                if (MyUtils.isFastClick()){
                    finish();
                }else {
                    Toast.makeText(this,R.string.touch_double_toast,Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onClick(v);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called for every JobClassFinishBean posted on the default EventBus while this instance is
     * registered.
     */
    @Subscriber
    public void onFinish(JobClassFinishBean event){
        finish();
    }
}
