package com.iflytek.android.rtmp_transfer_service;

/**
 * evaloptions 中 UserFields 的内容（Gson 序列化）
 */
public class OnePam {

    private String TaskId;

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }
}
