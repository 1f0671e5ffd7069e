/*
 * Bundles a test record and a user record into one input object; both fields stay null until their
 * setters are called.
 */
package com.iflytek.bla.bean;

public class TestInputData {

    private TestInfoBean testInfo;
    private UserInfoBean userInfo;

    public TestInfoBean getTestInfo() {
        return testInfo;
    }

    public void setTestInfo(TestInfoBean testInfo) {
        this.testInfo = testInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
