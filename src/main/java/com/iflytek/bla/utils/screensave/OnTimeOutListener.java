package com.iflytek.bla.utils.screensave;

/**
 * @name OnTimeOutListener
 * @description 倒计时结束的监听回调
 */
public interface OnTimeOutListener {

    /**
     * 倒计时结束接口，返回当前screensaver.
     *
     * @param mScreensaver 当前倒计时
     */
    void onTimeOut(Screensaver mScreensaver);
}
