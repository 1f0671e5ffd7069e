package com.iflytek.android.rtmp_transfer_service;

import com.smaxe.uv.client.NetConnection;

/**
 * 推流服务用的 RTMP 连接
 */
public class UltraNetConnection extends NetConnection {
}
