/*
 * An empty event that PublishStreamService posts on EventBus after connecting.
 */
package com.iflytek.android.rtmp_transfer_service;

public class EventReceiveBean {    //连接成功时发送的事件
}
