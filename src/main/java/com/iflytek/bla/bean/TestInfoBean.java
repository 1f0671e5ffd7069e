/*
 * Holds a learn time and two identifiers, one for a test and one for its module, all as plain
 * Strings. Setters store values unchecked, and getters return them unchanged, or null if never
 * set.
 */
package com.iflytek.bla.bean;

public class TestInfoBean {

    private String learnTime;
    private String testId;
    private String testModuleId;

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestModuleId() {
        return testModuleId;
    }

    public void setTestModuleId(String testModuleId) {
        this.testModuleId = testModuleId;
    }
}
