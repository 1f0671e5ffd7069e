package com.iflytek.android.rtmp_transfer_service;

import android.app.Activity;

/**
 * 评测服务（Evaluate.ashx）。两个方法都在 ServiceUtils 的线程池里执行请求，结果只经 monitor 送回，返回值恒为 null。
 */
public interface IEvaluatingResultService {

    /**
     * action "getresult"：取 evalinstance（音频id）的评测结果，monitor.done 收到 EvaluatingResult 或 null
     */
    EvaluatingResult getEvaluatingResult(String httpUrl, String action, String evalinstance,
                                         ITaskMonitor monitor, Activity mActivity, String dialogName, boolean isShowProgress);

    /**
     * action "begineval"：为试卷 evalpaper（"TEXT#文本" 或 "PPR#试卷"）申请音频id，monitor.done 收到该id
     */
    String getAudioId(String httpUrl, String EngineVersion, String id, String EvalType, String taskId, String action,
                      String evalpaper, ITaskMonitor monitor, Activity mainActivity, String dialogName, boolean isShowProgress);
}
