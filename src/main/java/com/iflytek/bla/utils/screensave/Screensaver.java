/*
 * Runs a one-shot inactivity countdown by posting a delayed message to a Handler and passing this
 * instance to the registered OnTimeOutListener when the message is delivered. start schedules the
 * message. stop removes it if it is still pending. resetTime does both, so each call pushes the
 * deadline back by the full timeout. destory stops the countdown, drops the handler and clears the
 * static reference, and a later start builds a new handler. The timeout is read inside start, so a
 * new value set by setScreensaverTiemout only applies to the next start.
 */
package com.iflytek.bla.utils.screensave;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * @name Screensaver
 * @description 用于计算屏幕无操作达到一定时长后，立刻调用停止回调方法.
 */
public class Screensaver {

    private static final int SECOND = 1000;
    private static final int MINUTE = SECOND * 60;
    /**
     * 20 minutes in milliseconds: 20 * 60 * 1000 = 1,200,000.
     */
    private static final int DEFAULT_TIMEOUT = MINUTE * 20;

    private static final int MSG_TIMEOUT = 0x00;

    /**
     * Defaults the screensaver timout value to DEFAULT_TIMEOUT.
     */
    private int mScreensaverTiemout = DEFAULT_TIMEOUT;
    private Handler mHandler;
    /**
     * Holds the instance most recently made by getInstence; destory on any instance clears it.
     */
    private static Screensaver screensaver = null;

    /**
     * 每次调用都会创建新的实例.
     */
    public static Screensaver getInstence() {
        screensaver = new Screensaver();
        return screensaver;
    }

    /**
     * 时间到后的回调接口.
     */
    private OnTimeOutListener mOnTimeOutListener;

    /**
     * Creates a new Screensaver using the default timeout. After the timeout
     * has been reached, {@link OnTimeOutListener#onTimeOut(Screensaver)} will be
     * called.
     */
    public Screensaver() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the listener
        // runs on that thread and construction needs a thread with a Looper, normally the main
        // thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_TIMEOUT) {
                    // The listener is read when the message is delivered, so it may be set after
                    // start; with none set the timeout passes silently.
                    if (mOnTimeOutListener != null) {
                        mOnTimeOutListener.onTimeOut(Screensaver.this);
                    }
                }
            }
        };
    }

    /**
     * Creates a new Screensaver and set the timeout to the
     * screensaverTiemoutInMilliseconds. After the timeout has been reached,
     * {@link OnTimeOutListener#onTimeOut(Screensaver)} will be called.
     */
    public Screensaver(int screensaverTiemoutInMilliseconds) {

        // The value is not checked; Handler clamps a negative delay to zero, so a zero or negative
        // timeout fires on the next pass of the message loop.
        mScreensaverTiemout = screensaverTiemoutInMilliseconds;
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_TIMEOUT) {
                    if (mOnTimeOutListener != null) {
                        mOnTimeOutListener.onTimeOut(Screensaver.this);
                    }
                }
            }
        };
    }

    /**
     * 开始倒计时.
     */
    public void start() {
        Log.e("mScreensaverTiemout","start");
        // Recreates the handler after destory has cleared it, so a destroyed instance can be
        // started again.
        if (mHandler == null) {
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == MSG_TIMEOUT) {
                        if (mOnTimeOutListener != null) {
                            mOnTimeOutListener.onTimeOut(Screensaver.this);
                        }
                    }
                }
            };
        }
        Message message = mHandler.obtainMessage(MSG_TIMEOUT);
        // Calling start twice without stop queues two messages and the listener fires twice;
        // resetTime avoids this by stopping first.
        mHandler.sendMessageDelayed(message, mScreensaverTiemout);

        Log.e("mScreensaverTiemout","screensaver"+screensaver);
        Log.e("mScreensaverTiemout","MSG_TIMEOUT"+MSG_TIMEOUT);
        Log.e("mScreensaverTiemout","message"+message.toString());
        Log.e("mScreensaverTiemout","mHandler"+mHandler.toString());
    }

    /**
     * 暂停倒计时.
     */
    public void stop() {
        Log.e("mScreensaverTiemout","stop");
        if (mHandler == null) {
            return;
        }
        // Only a pending message is removed; once the listener has been called there is nothing
        // left to cancel.
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * 释放倒计时资源.
     */
    public void destory() {
        Log.e("mScreensaverTiemout","destory");
        stop();

        if (mHandler != null) {
            mHandler = null;
        }
        if (screensaver!=null){
            screensaver = null;
        }
    }

    /**
     * 重新开始计时.
     */
    public void resetTime() {
        Log.e("mScreensaverTiemout","resetTime");
        // The order matters: stop clears the old deadline before start posts the new one.
        stop();
        start();
    }

    /**
     * 重新设置倒计时时长.
     */
    public void setScreensaverTiemout(int pmScreensaverTiemout) {
        // A countdown that is already pending keeps its old delay.
        mScreensaverTiemout = pmScreensaverTiemout;
    }

    /**
     * 获取当前设置的倒计时时长.
     */
    public int getScreensaverTiemout() {
        return mScreensaverTiemout;
    }

    /**
     * 设置倒计时结束的回调接口.
     */
    public void setOnTimeOutListener(OnTimeOutListener pmOnTimeOutListener) {
        mOnTimeOutListener = pmOnTimeOutListener;
    }

}
