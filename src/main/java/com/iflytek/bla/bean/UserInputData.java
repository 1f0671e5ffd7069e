package com.iflytek.bla.bean;

/**
 * Log payload that carries only the user.
 */
public class UserInputData {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
