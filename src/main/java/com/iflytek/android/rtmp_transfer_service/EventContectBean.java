/*
 * An empty class with no fields or methods.
 */
package com.iflytek.android.rtmp_transfer_service;

public class EventContectBean {
}
