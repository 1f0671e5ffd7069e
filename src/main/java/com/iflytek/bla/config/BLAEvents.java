/*
 * Defines integer event codes and a generic carrier pairing a code with a payload. Every code is
 * also listed in EventCode for lint checks, so a new code belongs in both places. SOURCE retention
 * keeps that annotation out of compiled classes.
 */
package com.iflytek.bla.config;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BLAEvents<T> {

    public static final int EVENT_UNZIP = 1000;
    public static final int EVENT_UNZIP_SUCCESS = 1001;
    public static final int EVENT_UNZIP_START = 1002;
    /**
     * 重置场景
     */
    public static final int EVENT_RESETVIEW = 2000;
    public static final int MSG_VOICE_CHANGE = 2001;
    public static final int MSG_DIALOG_DIMISS = 2002;

    /**
     * 游戏
     */
    public static final int MSG_GAME_GOON = 3000;
    public static final int MSG_GAME_FAIL = 3001;

    /**
     * spoken position
     */
    public static final int EVENT_SEND_POSITION = 4001;

    public static final int EVENT_SPOKEN_BUTTON = 5001;
    public static final int EVENT_SPONEN_ROCESS = 5002;

    public static final int MSG_TOKEN_FAIL = 6001;

    /**
     * Defaults to 0, which matches no listed code, so a carrier from setContent has no valid code
     * until one is assigned.
     */
    public int code;
    public T content;

    public static <O> BLAEvents<O> setContent(O content){
        BLAEvents<O> reault = new BLAEvents<>();
        reault.content = content;
        return reault;
    }

    /**
     * This T hides the class's T, so each caller picks the return type, and a wrong pick throws
     * ClassCastException where the result is used.
     */
    public <T> T getContent() {
        return (T) content;
    }


    @IntDef({EVENT_UNZIP,
            EVENT_UNZIP_SUCCESS,
            EVENT_UNZIP_START,
            EVENT_RESETVIEW,
            MSG_VOICE_CHANGE,
            MSG_GAME_GOON,
            MSG_GAME_FAIL,
            EVENT_SEND_POSITION,
            EVENT_SPOKEN_BUTTON,
            EVENT_SPONEN_ROCESS,
            MSG_DIALOG_DIMISS,
            MSG_TOKEN_FAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCode {
    }
}
