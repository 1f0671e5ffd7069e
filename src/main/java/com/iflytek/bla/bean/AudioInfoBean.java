package com.iflytek.bla.bean;

/**
 * The lesson (class id) whose audio was played, compared or recorded.
 */
public class AudioInfoBean {

    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
