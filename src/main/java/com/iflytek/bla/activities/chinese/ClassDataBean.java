package com.iflytek.bla.activities.chinese;

import java.io.Serializable;

/**
 * One named resource of a lesson; JobPreStudyActivity loads the resDetail of the entry named 预习,
 * as a full URL or an asset path.
 */
public class ClassDataBean implements Serializable{
    private String className;
    private String resDetail;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getResDetail() {
        return resDetail;
    }

    public void setResDetail(String resDetail) {
        this.resDetail = resDetail;
    }
}
