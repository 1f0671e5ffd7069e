package com.iflytek.android.rtmp_transfer_service;

/**
 * RecorderService 播放录音结束时在 EventBus 上发出的事件，没有字段
 */
public class EventAutoFinish {
}
