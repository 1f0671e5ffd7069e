package com.iflytek.bla.utils.mediaUtil;

/**
 * 操作说明：音频错误事件发布
 */
public class MediaErrorEvent
{
}
