/*
 * Runs log and attachment uploads in the background, driven by a one-minute timer on its own
 * handler thread. Each tick calls sendUploadFileAction. That first combines pending files, unless
 * an upload is running, then restarts this service with a full-upload, attachment-only or stop
 * action, chosen from Wi-Fi state and LogCacheUtils.couldUpload. onStartCommand acts on that
 * action, using the static isUploading and isCombining flags, guarded by the class lock, so a log
 * upload and a combine pass never overlap. The receiver forwards setting updates to the service,
 * or hands the work to the package that compareSdkCode selects and stops this instance. Failed
 * attachments are read from the database and resent, as whole files or as missing chunks, then
 * combined on the server.
 */
package com.iflytek.loggerstatic.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.loggerstatic.DataProcessor;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.api.asyncupload.UploadAttachment;
import com.iflytek.loggerstatic.api.asyncupload.okhttp.OkHttpClientManager;
import com.iflytek.loggerstatic.api.asyncupload.okhttp.callback.ResultCallback;
import com.iflytek.loggerstatic.api.asyncupload.okhttp.request.OkHttpRequest;
import com.iflytek.loggerstatic.db.DbManager;
import com.iflytek.loggerstatic.db.UploadInfo;
import com.iflytek.loggerstatic.utils.CollectorConfig;
import com.iflytek.loggerstatic.utils.FileUtil;
import com.iflytek.loggerstatic.utils.LogCacheUtils;
import com.iflytek.loggerstatic.utils.NetStateUtil;
import com.iflytek.loggerstatic.utils.Util;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志上传后台服务
 */
public class NewLogService2 extends Service {

    /**
     * Action strings matched in onStartCommand and in the receiver's filter; senders use the
     * literal values, so renaming a value silently breaks them.
     */
    public static final String START_UPLOAD_ACTION = "start_upload_action";
    public static final String START_UPLOAD_FILE_ACTION = "start_upload_file";
    public static final String STOP_UPLOAD_ACTION = "stop_upload_action";
    public static final String UPDATE_SIGNAL_NEW_ACTION = "update_signal_new_action";
    public static final String UPDATE_TIME_NEW_ACTION = "update_time_new_action";
    public static final String STOP_FIRST_START = "stop_first_start";
    public static final String START_SERVICE = "start_service";
    public static final String START_HIGH_SERVICE = "start_high_service";

    /**
     * Extra keys for server domains, read only from START_SERVICE and STOP_FIRST_START intents;
     * FILE_UPLOAD_DOMAIN is also the tag combineFiles uses to look up a stored domain.
     */
    public static final String LOGGER_DOMAIN = "logger_domain";
    public static final String FILE_UPLOAD_DOMAIN = "file_upload_domain";
    public static final String FILE_CALLBACK_DOMAIN = "file_callback_domain";
    public static final String UPLOAD_TIME_DOMAIN = "upload_time_domain";
    public static final String SET_DOMAIN = "set_domain";

    /**
     * Set while a log or attachment pass runs and cleared at its end; the paths that claim it for
     * a log upload or a combine do so under the NewLogService2.class lock.
     */
    public static volatile boolean isUploading = false;
    private DataChangeReceiver mReceiver;
    /**
     * Set by STOP_UPLOAD_ACTION and checked by uploadLogs before each file, so a stop ends the
     * loop after the file in progress.
     */
    private boolean stop = false;
    /**
     * While false, neither upload action starts; STOP_FIRST_START clears it, and START_SERVICE, a
     * lone running instance, or a START_HIGH_SERVICE broadcast naming this package set it again.
     */
    private boolean canStartFlag = true;
    private static final String TAG = "NewLogService";
    /**
     * Default bases, replaced by saveDomainInformation when an intent supplies a non-empty value;
     * combineFiles may also overwrite FILE_BASE_URL.
     */
    public static String LOGGER_URL = "http://logservice.logsdk.example";
    public static String FILE_BASE_URL = "http://open.logsdk.example";
    public static String CALL_BACK_BASE_URL = "http://open.logsdk.example";
    public static String ATTACHMENT_TIME_BASE_URL = "http://open.logsdk.example";
    /**
     * True while Util.processUncombineFiles runs; tryStartUpload refuses to start while set, and
     * STOP_UPLOAD_ACTION then skips deleteFiles.
     */
    public static volatile boolean isCombining = false;
    /**
     * Message code for the periodic check; TIME is its delay in milliseconds, 60000 being one
     * minute.
     */
    private static final int UPLOAD_FILE_STATE = 24;
    private static final int TIME = 60000;
    public static final int MAX_SERVICE_COUNT = 9999;

    /**
     * Static, so each onCreate replaces the previous handler and thread.
     */
    private static Handler mHandler;
    private static HandlerThread mHandlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver re-evaluates canStartFlag on every broadcast in this filter, including the
        // once-a-minute time tick it otherwise ignores.
        mReceiver = new DataChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_SIGNAL_NEW_ACTION);
        filter.addAction(UPDATE_TIME_NEW_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(START_HIGH_SERVICE);
        filter.addAction(SET_DOMAIN);
        this.registerReceiver(mReceiver, filter);
        // A dedicated thread keeps the periodic file combining and network checks off the main
        // thread.
        mHandlerThread = new HandlerThread("upload-file-state");
        mHandlerThread.start();
        Log.e("sdkLog", "serviceStart");
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UPLOAD_FILE_STATE:
                        sendUploadFileAction(getApplicationContext());
                        // Re-posting after the work makes the next check start one minute after
                        // this one finishes; the loop ends when the thread quits.
                        mHandler.sendEmptyMessageDelayed(UPLOAD_FILE_STATE, TIME);
                        break;

                    default:
                        break;
                }
            }
        };
        // The first check runs one minute after creation, not immediately.
        mHandler.sendEmptyMessageDelayed(UPLOAD_FILE_STATE, TIME);
    }

    /**
     * Decides the next service action and sends it back through startService.
     */
    private static void sendUploadFileAction(Context context) {
        boolean combine;
        // Checking isUploading and setting isCombining under the lock tryStartUpload also takes
        // means a combine and a log upload exclude each other.
        synchronized (NewLogService2.class) {
            combine = !isUploading;
            if (combine) {
                isCombining = true;
            }
        }
        if (combine) {
            Util.processUncombineFiles(context);
            isCombining = false;
        }
        // A full log upload outranks an attachment-only pass. Example: Wi-Fi on, couldUpload(true)
        // false, couldUpload(false) true gives START_UPLOAD_FILE_ACTION; with no Wi-Fi both are
        // false and STOP_UPLOAD_ACTION cancels tagged requests.
        boolean couldUploadLog = NetStateUtil.isWifiConnected(context) && LogCacheUtils.couldUpload(context, true);
        boolean couldUploadFile = NetStateUtil.isWifiConnected(context) && LogCacheUtils.couldUpload(context, false);
        Log.i("NewLogService", "sdk couldUploadLog=" + couldUploadLog + "sdk couldUploadFile="
                + couldUploadFile + "wifi:" + NetStateUtil.isWifiConnected(context));
        Intent uploadIntent = new Intent(context, NewLogService2.class);
        if (couldUploadLog) {
            uploadIntent.setAction(START_UPLOAD_ACTION);
        } else if (couldUploadFile) {
            uploadIntent.setAction(START_UPLOAD_FILE_ACTION);
        } else {
            uploadIntent.setAction(STOP_UPLOAD_ACTION);
        }
        context.startService(uploadIntent);
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.v(TAG, "---onStartCommand---");
        // With a null intent, "empty" matches no action, so nothing runs.
        String action = "empty";
        boolean couldUpload = false;
        if (intent != null) {
            action = intent.getAction();
        }
        // Both actions also carry domain extras, saved after the dispatch below.
        if (action.equals(STOP_FIRST_START)) {
            canStartFlag = false;
        }else if (action.equals(START_SERVICE)) {
            canStartFlag = true;
        }
        // If tryStartUpload refuses, this start is dropped; the next timer tick decides again.
        if (START_UPLOAD_ACTION.equals(action) && tryStartUpload()) {
            stop = false;
            uploadLogs();
        } else if (STOP_UPLOAD_ACTION.equals(action)) {
            // Stopping clears the flags, trims log files unless a combine is running, and cancels
            // OkHttp requests tagged CollectorConfig.CANCEL_TAG.
            isUploading = false;
            stop = true;
            if (!isCombining) {
                deleteFiles();
            }
            OkHttpClientManager.getInstance().cancelTag(CollectorConfig.CANCEL_TAG);
        } else if (UPDATE_SIGNAL_NEW_ACTION.equals(action)) {
            // These intents come from the receiver, which forwards the broadcast extras; values
            // are stored per tag.
            boolean signal = intent.getBooleanExtra("signal", false);
            String tag = intent.getStringExtra("tag");
            LogCacheUtils.setSignal(this, signal, tag);
        } else if (UPDATE_TIME_NEW_ACTION.equals(action)) {
            String tag = intent.getStringExtra("tag");
            String times = intent.getStringExtra("times");
            LogCacheUtils.setLogTimes(this, times, tag);
        } else if (!isUploading && START_UPLOAD_FILE_ACTION.equals(action)) {
            if (canStartFlag) {
                isUploading = true;
                stop = false;
                couldUpload = NetStateUtil.isWifiConnected(getApplicationContext()) && LogCacheUtils.couldUpload(getApplicationContext(), false);
                if (couldUpload) {
                    startUploadFailFiles();
                }
                isUploading = false;
            }
        }
        // Only non-empty domain extras replace the current static URLs.
        if (action.equals(START_SERVICE) || action.equals(STOP_FIRST_START)) {
            if (intent != null) {
                String loggerUrl = intent.getStringExtra(LOGGER_DOMAIN);
                String domainUrl = intent.getStringExtra(FILE_UPLOAD_DOMAIN);
                String callbackUrl = intent.getStringExtra(FILE_CALLBACK_DOMAIN);
                String attachmentUrl = intent.getStringExtra(UPLOAD_TIME_DOMAIN);
                saveDomainInformation(loggerUrl, domainUrl, callbackUrl, attachmentUrl);
            }
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Claims the upload slot; returns true only when nothing is uploading or combining and
     * starting is allowed. The caller must clear isUploading, which uploadLogs does at its end.
     */
    private boolean tryStartUpload() {
        synchronized (NewLogService2.class) {
            if (isUploading || isCombining || !canStartFlag) {
                return false;
            }
            isUploading = true;
            return true;
        }
    }

    /**
     * 上传日志
     */
    private void uploadLogs() {
        // Order: trim files, retry failed attachments, then hand each remaining log file to
        // DataProcessor.
        try {
            // 清理多余日志文件并获取待上传的文件
            File[] mFilestemp = deleteFiles();
            boolean couldUpload = NetStateUtil.isWifiConnected(getApplicationContext()) && LogCacheUtils.couldUpload(getApplicationContext(), false);
            // 补传之前失败的附件
            if (couldUpload) {
                startUploadFailFiles();
            }
            // deleteFiles passes through a null file list unchanged.
            if (mFilestemp != null) {
                for (int i = 0; i < mFilestemp.length; i++) {
                    if (stop) {
                        Log.e("sdkLogNewLogService", "---upload stoped---");
                        isUploading = false;
                        break;
                    }
                    File file = mFilestemp[i];
                    // 处理并上传日志文件
                    DataProcessor.getDataProcessor(getApplicationContext()).logProcess(file);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the reset below runs on both paths, so the next
            // tick can start again.
            Log.e("sdkLog", "uploadLogs exceptions");
        }
        isUploading = false;

    }

    /**
     * Resends attachments recorded in the database: whole files, or the chunks of a split file
     * that are neither finished nor queued.
     */
    private void startUploadFailFiles() {
        try {
            DbManager.getDbManager(getApplicationContext()).isDbExist(getApplicationContext());
            ArrayList<UploadInfo> infos = DbManager.getDbManager(getApplicationContext()).queryAllAttachmentInfos(getApplicationContext());
            ArrayList<String> tempUuid = new ArrayList<String>();
            ArrayList<String> tempContextid = new ArrayList<String>();
            // Rows without contextids or params are whole-file uploads, deduplicated by uuid;
            // chunked rows share a contextids value and are handled once per value.
            for (int i = 0; i < infos.size(); i++) {
                final UploadInfo uploadInfo = infos.get(i);
                if (TextUtils.isEmpty(uploadInfo.getContextids()) || TextUtils.isEmpty(uploadInfo.getParams())) {
                    // 未分块的附件直接重新上传
                    if (!tempUuid.contains(uploadInfo.getUuid())) {
                        tempUuid.add(uploadInfo.getUuid());
                        File file = new File(uploadInfo.getFilePath());
                        // A missing whole file is skipped, and its row is left in the database.
                        if (file.exists()) {
                            UploadAttachment uploadAttachment = UploadAttachment.getInstance(getApplicationContext());
                            // Null info, false and -1 mean a whole file with no chunk index.
                            uploadAttachment.startUploadAttachment(uploadInfo.getUid(), uploadInfo.getUuid(), uploadInfo.getFilePath(), null, false, -1);
                        }
                    }
                } else {
                    // 分块上传：先补传未完成的分块，全部完成后再合并
                    if (!tempContextid.contains(uploadInfo.getContextids())) {
                        tempContextid.add(uploadInfo.getContextids());
                        //第一次进入此步骤，数据库内有文件没有合并完成
                        File attaFile = new File(uploadInfo.getFilePath());
                        if (attaFile.exists()) {
                            // All rows for this contextids; position j is passed on as the chunk
                            // index.
                            ArrayList<UploadInfo> infos1 = DbManager.getDbManager(getApplicationContext()).queryAttachmentInfos(uploadInfo.getContextids());
                            // 统计已上传完成的分块数，未完成且不在队列中的分块重新上传
                            boolean compelet = true;
                            int countSucc = 0;
                            for (int j = 0; j < infos1.size(); j++) {
                                UploadAttachment uploadAttachment = UploadAttachment.getInstance(getApplicationContext());
                                // A chunk counts as in progress when UploadAttachment.uuids holds
                                // its uuid, or its uuid with the index appended, e.g. "abc" and 3
                                // give "abc3".
                                boolean flag = UploadAttachment.uuids.contains(infos1.get(j).getUuid() + j) || UploadAttachment.uuids.contains(infos1.get(j).getUuid());
                                if (infos1.get(j).getStatus() == 2 || flag) {
                                    if (infos1.get(j).getStatus() == 2) {
                                        countSucc++;
                                    }
                                } else {
                                    compelet = false;
                                    uploadAttachment.startUploadAttachment(uploadInfo.getUid(), infos1.get(j).getUuid(), uploadInfo.getFilePath(), infos1.get(j), true, j);
                                }
                            }
                            // Combine only when no chunk was restarted and the finished count
                            // equals FileUtil.getUploadChunk. Example: 4 chunks, all status 2,
                            // triggers a combine; 3 done plus 1 queued leaves 3≠4, so a later pass
                            // decides.
                            if (compelet && countSucc == FileUtil.getUploadChunk(new File(uploadInfo.getFilePath()))) {
                                // The part of the first row's params before the first "&" is sent
                                // as platForm. Rows are deleted only on success, so a failed
                                // combine is retried on a later pass.
                                combineFiles(infos1.get(0).getParams().split("&")[0], uploadInfo.getContextids(), new ResultCallback<Object>() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.e("sdkLogNewLogService", "log servive combine failure");
                                    }

                                    @Override
                                    public void onResponse(Object response) {
                                        Log.e("sdkLogNewLogService", " log servive combine success");
                                        // 合并完成，删除本地数据
                                        DbManager.getDbManager(getApplicationContext()).deleteAttachmentInfos(uploadInfo.getContextids());
                                    }
                                });
                            }
                        } else {
                            // 文件已不存在，无法继续上传，删除数据库数据
                            DbManager.getDbManager(getApplicationContext()).deleteAttachmentInfos(uploadInfo.getContextids());
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception abandons the remaining records until the next pass.
            Log.e("sdkLogNewLogService", e.toString());
        }

    }


    @Override
    public void onDestroy() {
        // Quitting the thread ends the one-minute loop.
        super.onDestroy();
        Log.w(TAG, "---onDestroy---");
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

    }

    /**
     * 监听日志相关广播
     */
    private class DataChangeReceiver extends BroadcastReceiver {
        /**
         * Decides whether this package's instance keeps running: it forwards updates when it is
         * the selected host, and shuts itself down otherwise.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Counts running instances of this service class across packages; one or none
            // re-enables starting.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(MAX_SERVICE_COUNT);
            int count = Util.getServiceCount(serviceList, "com.iflytek.loggerstatic.service.NewLogService2");
            if (count <= 1) {
                canStartFlag = true;
            }
            // Work continues here only if compareSdkCode returns the fixed literal tested below or
            // this app's own package name.
            String pkg_name = LogCacheUtils.compareSdkCode(CollectorConfig.SDK_CODE);
            if (pkg_name.equals("***") || pkg_name.equals(context.getPackageName())) {
                String action = intent.getAction();
                String pkg = Util.getServicePkgName(serviceList, "com.iflytek.loggerstatic.service.NewLogService2");
                // Updates are forwarded only when the running instance found by getServicePkgName
                // belongs to this package.
                if (pkg.equals(context.getPackageName())) {
                    if (Intent.ACTION_TIME_TICK.equals(action)) {
                        // 时间广播在此不做处理
                    } else if (UPDATE_TIME_NEW_ACTION.equals(action)) {
                        Intent uploadIntent = new Intent(context, NewLogService2.class);
                        uploadIntent.setAction(NewLogService2.UPDATE_TIME_NEW_ACTION);
                        String tag = intent.getStringExtra("tag");
                        String times = intent.getStringExtra("times");
                        uploadIntent.putExtra("tag", tag);
                        uploadIntent.putExtra("times", times);
                        context.startService(uploadIntent);
                    } else if (UPDATE_SIGNAL_NEW_ACTION.equals(action)) {
                        Intent uploadIntent = new Intent(context, NewLogService2.class);
                        uploadIntent.setAction(NewLogService2.UPDATE_SIGNAL_NEW_ACTION);
                        uploadIntent.putExtra("tag", intent.getStringExtra("tag"));
                        // A missing signal extra defaults to true here, while onStartCommand
                        // defaults it to false.
                        uploadIntent.putExtra("signal", intent.getBooleanExtra("signal", true));
                        context.startService(uploadIntent);
                    }
                }else {
                    Log.e("sdkLogNewLogService", "no such pkgservice");
                }
                // Connectivity changes refresh upload times whether or not this package hosts the
                // service.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    LoggerStatic.updateUploadTimes(context);
                }
                // A START_HIGH_SERVICE broadcast naming this package re-enables starting; a null
                // intent yields "**", which is not compared further.
                String pkg_name_get = intent!=null?intent.getStringExtra("pkg_name"):"**";
                if (START_HIGH_SERVICE.equals(action) && pkg_name_get.equals(context.getPackageName())){
                    canStartFlag = true;
                }

            } else {
                // Another package should host the service: once the attachment queue is empty, it
                // is told to start, then this thread and service stop. Otherwise a later broadcast
                // checks again.
                UploadAttachment uploadAttachment = UploadAttachment.getInstance(getApplicationContext());
                if (uploadAttachment.queueRequest.size() == 0) {
                    //根据返回给我的包名获取是否为高SDK code的service，如果是，就把该service设置为可启动状态
                    Intent intent_start_service = new Intent();
                    intent_start_service.setAction(START_HIGH_SERVICE);
                    intent_start_service.putExtra("pkg_name",pkg_name);
                    sendBroadcast(intent_start_service);
                    mHandlerThread.quit();
                    stopService(new Intent(getApplicationContext(), NewLogService2.class));
                }
            }
        }
    }

    /**
     * 上传附件合并
     */
    public void combineFiles(String appKey, String contextId, ResultCallback<?> callBack) {
        // A stored domain for FILE_UPLOAD_DOMAIN wins and is copied into FILE_BASE_URL; otherwise
        // the current FILE_BASE_URL is used. The request posts contextId and platForm and reports
        // to callBack.
        String temp = LogCacheUtils.getDomainByTag(getApplicationContext(), FILE_UPLOAD_DOMAIN);
        String url;
        if (!TextUtils.isEmpty(temp)) {
            url = temp + CollectorConfig.UPLOAD_AFTER_URL;
            FILE_BASE_URL = temp;
        }else {
            url = FILE_BASE_URL + CollectorConfig.UPLOAD_AFTER_URL;
        }
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(url).addParams("contextId", contextId)
                .addParams("platForm", appKey);
        builder.post(callBack);
    }

    /**
     * 仅保留此sdk最近的1000个日志文件，其余文件删除，同时删除缓存中相应数据
     */
    private File[] deleteFiles() {
        // After ordering by modification time, the first length−1000 files are deleted along with
        // their cache entries, and the last 1000 are returned. Example: 1200 files delete indices
        // 0–199 and return 200–1199.
        LogCacheUtils logUtils = LogCacheUtils.getAppConfig(getApplicationContext());
        File[] filestemp = logUtils.getLogFiles();
        if (filestemp != null && filestemp.length > 1000) {
            filestemp = logUtils.orderByModified(filestemp);
            for (int i = 0; i < filestemp.length - 1000; i++) {
                LogCacheUtils.clearAppCache(getApplicationContext(), filestemp[i].getName());
                filestemp[i].delete();
            }
            return Arrays.copyOfRange(filestemp, filestemp.length - 1000, filestemp.length);
        }
        return filestemp;
    }

    /**
     * Each URL changes only when its argument is non-empty; the fields are static, so every later
     * request in the process uses the new values.
     */
    private static void saveDomainInformation(String logger2, String fileBaseUrl, String callBackUrl,
                                              String attachmentTimeUrl) {
        if (!TextUtils.isEmpty(logger2)) {
            LOGGER_URL = logger2;
        }
        if (!TextUtils.isEmpty(fileBaseUrl)) {
            FILE_BASE_URL = fileBaseUrl;
        }
        if (!TextUtils.isEmpty(callBackUrl)) {
            CALL_BACK_BASE_URL = callBackUrl;
        }
        if (!TextUtils.isEmpty(attachmentTimeUrl)) {
            ATTACHMENT_TIME_BASE_URL = attachmentTimeUrl;
        }
    }
}
