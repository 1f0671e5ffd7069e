package com.iflytek.android.rtmp_transfer_service;

/**
 * 任务监控：任务在后台线程结束时由执行方回调
 */
public interface ITaskMonitor {

    /**
     * 任务完成，resultObject 为任务的返回值（可为 null）
     */
    void done(Object resultObject);

    /**
     * 任务抛出异常
     */
    void taskFailed(Throwable cause);
}
