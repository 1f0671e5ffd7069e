/*
 * Bundles a learn-time record and a user record into one input object; both fields stay null until
 * their setters are called.
 */
package com.iflytek.bla.bean;

public class LearnInputData {

    private LearnInfoBean learnInfo;
    private UserInfoBean userInfo;

    public LearnInfoBean getLearnInfo() {
        return learnInfo;
    }

    public void setLearnInfo(LearnInfoBean learnInfo) {
        this.learnInfo = learnInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
