/*
 * Runs one log upload on its own thread: when started, it builds an UploadManager from the
 * application context and passes it the log file. Any exception is written to the Android log and
 * not rethrown.
 */
package com.iflytek.loggerstatic.task;

import android.content.Context;
import android.util.Log;

import com.iflytek.loggerstatic.intenet.UploadManager;

import java.io.File;

public class LogTask extends Thread {

    private static final String TAG = "Collector";

    private Context mContext;
    private File mLogFile;

    private UploadManager mUploadManager;


    public LogTask(Context context, File logFile) {

        // Holds the application context rather than the caller's, so a finished screen is not kept
        // alive by this thread.
        mContext = context.getApplicationContext();
        mLogFile = logFile;

    }


    @Override
    public void run() {
        sendLog();
    }

    // 发送log
    public void sendLog() {
        try {
            mUploadManager = new UploadManager(mContext);
            mUploadManager.upLoadMessage(mLogFile);

        } catch (Exception e) {
            Log.e("sdkLogCollector", "exception" + e.toString());
        }
    }
}
