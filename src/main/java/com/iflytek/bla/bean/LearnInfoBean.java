/*
 * Carries one learn time, stored as a String with no parsing or format check.
 */
package com.iflytek.bla.bean;

public class LearnInfoBean {

    private String learnTime;

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
