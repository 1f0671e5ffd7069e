package com.iflytek.bla.config.events;

/**
 * 场景事件的基类
 */
public class BLAEvent {
}
