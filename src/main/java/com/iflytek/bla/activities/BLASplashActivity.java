/*
 * Shows a splash screen while the bundled "study.zip" archive is unpacked into the app save path
 * on a background thread, then opens BLAMainActivity. onCreate asks for permissions, then starts
 * initThread and subscribes to two RxBus events: unzip progress updates the tip text and progress
 * bar, and unzip success calls startApp. checkResources decides whether to unpack from the copy
 * flag kept by BLAConfigApplication and from a comparison of the APK version code with the one
 * saved in NSharedPreferences. Because checkResources runs off the main thread, its toasts are
 * posted through mHandler.
 */
package com.iflytek.bla.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLAConfigApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.config.BLAEvents;
import com.iflytek.bla.dcUtils.NSharedPreferences;
import com.iflytek.bla.utils.BLAFileUtils;
import com.iflytek.bla.utils.BLAVersionUtil;
import com.iflytek.bla.utils.BLAZipFileUtils;
import com.iflytek.bla.utils.RxBus;
import com.iflytek.bla.view.MyProgressBar;

import java.io.IOException;

import rx.functions.Action1;

public class BLASplashActivity extends BLABaseActivity {
    @Bind(R.id.progressBar1)
    MyProgressBar progressBar1;
    @Bind(R.id.tip_tv)
    TextView tipTv;

    private BLAApplication bla;
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper; the
     * background thread and the RxBus callbacks post their UI work through it.
     */
    private Handler mHandler = new Handler();
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together in one prompt by checkPermission whenever RECORD_AUDIO is not granted;
     * REQUEST_EXTERNAL_STORAGE is the request code sent with them.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.READ_CONTACTS",
            "android.permission.SYSTEM_ALERT_WINDOW"
    };
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
        // The activity is finishing on this path, so no unpack thread is started and no
        // subscriptions are made.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            // 说明是从后台回到应用中，则关闭此页面让其回到原先的页面
            finish();
        }else {
            progressBar1.setProgress(0);
            // The thread only runs checkResources; progress and completion come back through the
            // RxBus events subscribed below.
            new Thread(initThread).start();
            // 资源解压进度
            RxBus.with(this)
                    .setEvent(BLAEvents.EVENT_UNZIP)
                    .onNext(new Action1<BLAEvents<?>>() {
                        @Override
                        public void call(BLAEvents<?> blaEvents) {
                            // The content must be a String holding a whole number, because the
                            // Runnable below parses it with Integer.valueOf; for example "42" sets
                            // the tip text to the formatted string followed by "%" and moves the
                            // bar to 42.
                            final String name = (String) blaEvents.getContent();

                            // Posted so that the view changes run on the main thread, whatever
                            // thread delivers the event.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String sAgeFormat = getResources().getString(R.string.initresource);
                                    tipTv.setText(String.format(sAgeFormat, name)+"%");
                                    int num = Integer.valueOf(name);
                                    progressBar1.setProgress(num);
                                }
                            });
                        }
                    })
                    .create();
            // 资源解压完成
            RxBus.with(this)
                    .setEvent(BLAEvents.EVENT_UNZIP_SUCCESS)
                    .onNext(new Action1<BLAEvents<?>>() {
                        @Override
                        public void call(BLAEvents<?> blaEvents) {

                            // The unpacking branches of checkResources do not call startApp
                            // themselves, so after an unpack the splash leaves only when this
                            // event arrives.
                            startApp();
                        }
                    }).create();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    private Runnable initThread = new Runnable() {
        @Override
        public void run() {
            checkResources(); //检查资源版本

        }
    };

    /**
     * 检查资源是否需要初始化或更新
     */
    private void checkResources(){

        // With no save path there is no unpack and no call to startApp, so the splash stays open
        // with only the toast shown.
        if (BLAFileUtils.getAppSavePath() != null) {

            // The copy flag and resource version are set only after unZip returns, so an
            // IOException here leaves the flag false and the next launch unpacks again. The
            // version code is stored too, so the next launch with the same APK goes straight on.
            if (BLAConfigApplication.getApplication().getIsCopyResource() == false) {

                try {
                    NSharedPreferences.getInstance(this).updateVersion(BLAVersionUtil.getAPKVersionCode(this));
                    // The save path is emptied first so that files from older resources do not
                    // stay beside the freshly unpacked ones.
                    BLAFileUtils.delAllFile(BLAFileUtils.getAppSavePath());
                    BLAZipFileUtils.unZip(this, "study.zip", BLAFileUtils.getAppSavePath(), true);

                    BLAConfigApplication.getApplication().setIsCopyResource(true);
                    // The resource version is always set to the fixed value "1", whatever archive
                    // was unpacked.
                    BLAConfigApplication.getApplication().setResourceVersion("1");

                } catch (IOException e) {
                    e.printStackTrace();
                    showInitError();
                }
            } else {

                // The new version code is saved only after unpacking, so an IOException below
                // leaves the old version code and the next launch unpacks again.
                if (BLAVersionUtil.getAPKVersionCode(this) != NSharedPreferences.getInstance(this).getVersion()) {
                    try {
                        BLAFileUtils.delAllFile(BLAFileUtils.getAppSavePath());
                        BLAZipFileUtils.unZip(this, "study.zip", BLAFileUtils.getAppSavePath(), true);
                        NSharedPreferences.getInstance(this).updateVersion(BLAVersionUtil.getAPKVersionCode(this));

                        BLAConfigApplication.getApplication().setIsCopyResource(true);
                        BLAConfigApplication.getApplication().setResourceVersion("1");

                    } catch (IOException e) {
                        e.printStackTrace();
                        showInitError();
                    }
                } else {
                    // Resources are already copied and the version codes match, so the main screen
                    // opens at once; this call still runs on the background thread.
                    startApp();
                    Log.e("chengxiaocai...update", "go in   startApp");
                }
            }

        } else {
            // 在后台线程中调用，提示需切回主线程显示
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BLASplashActivity.this, "找不到SD卡，无法初始化资源！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 资源就绪后打开主页面
     */
    private void startApp() {
        // Finishing the splash means that going back from the main screen does not return here.
        startActivityByClass(BLAMainActivity.class);
        finish();
    }

    /**
     * Posts the failure toast to the main thread; the splash stays open with no route forward.
     */
    private void showInitError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BLASplashActivity.this, "资源初始化失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only RECORD_AUDIO is checked; the request is asynchronous, so onCreate goes on to initialise
     * without waiting for the user's answer.
     */
    public void checkPermission(){
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
