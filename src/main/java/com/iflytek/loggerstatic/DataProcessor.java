/*
 * Keeps one shared instance that hands log files to a single background thread for upload. A set
 * of paths is shared between callers and the worker: a path is added when its file is queued and
 * removed once the upload ends, even if the upload throws.
 */
package com.iflytek.loggerstatic;

import android.content.Context;

import com.iflytek.loggerstatic.intenet.UploadManager;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把待上传的日志文件逐个交给后台线程上传；已在队列中的文件不重复排队。
 */
public class DataProcessor {

    private static DataProcessor mDataProcessor;

    private final Context mContext;
    /**
     * A single thread, so uploads run one at a time, in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Set<String> mQueued = Collections.synchronizedSet(new HashSet<String>());

    private DataProcessor(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no shorter-lived
        // one.
        mContext = context.getApplicationContext();
    }

    public static synchronized DataProcessor getDataProcessor(Context context) {
        if (mDataProcessor == null) {
            mDataProcessor = new DataProcessor(context);
        }
        return mDataProcessor;
    }

    public void logProcess(final File file) {
        // add returns false for a path that is already queued, so calling twice for the same file
        // before the first upload ends queues just one upload.
        if (!mQueued.add(file.getPath())) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new UploadManager(mContext).upLoadMessage(file);
                } finally {
                    // Removing the path in finally lets the same file be queued again after a
                    // failed upload.
                    mQueued.remove(file.getPath());
                }
            }
        });
    }
}
