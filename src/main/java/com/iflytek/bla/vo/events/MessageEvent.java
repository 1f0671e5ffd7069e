package com.iflytek.bla.vo.events;

/**
 * 类描述：消息事件驱动的消息类
 */

public class MessageEvent {
}
