package com.iflytek.bla.bean;

/**
 * A lesson (class id) and the time spent on it, as a plain string.
 */
public class ClassInfoBean {

    private String classId;
    private String learnTime;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
