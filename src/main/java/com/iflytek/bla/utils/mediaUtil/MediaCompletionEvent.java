package com.iflytek.bla.utils.mediaUtil;

/**
 * 操作说明：音频播放完成发布通知
 */
public class MediaCompletionEvent {
}
