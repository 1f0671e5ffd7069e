/*
 * An empty class with no fields or methods, so any use of it carries only its type.
 */
package com.iflytek.android.rtmp_transfer_service;

public class RegisteVoiceEvent{
}
