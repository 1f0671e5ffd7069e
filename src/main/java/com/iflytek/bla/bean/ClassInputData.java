package com.iflytek.bla.bean;

/**
 * Pairs lesson info with its user; either field may be null until set.
 */
public class ClassInputData {

    private ClassInfoBean classInfo;
    private UserInfoBean userInfo;

    public ClassInfoBean getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfoBean classInfo) {
        this.classInfo = classInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
