package com.iflytek.bla.utils.mediaUtil;

/**
 * 操作说明：音频预加载完成发布
 */
public class MediaPreparedEvent {
}
