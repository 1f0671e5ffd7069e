/*
 * Bundles an audio record and a user record into one input object; both fields stay null until
 * their setters are called.
 */
package com.iflytek.bla.bean;

public class AudioInputData {

    private AudioInfoBean audioInfo;
    private UserInfoBean userInfo;

    public AudioInfoBean getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoBean audioInfo) {
        this.audioInfo = audioInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
