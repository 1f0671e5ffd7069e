package com.iflytek.bla.activities.chinese;

import java.util.ArrayList;

/**
 * Root of the jobChinese asset JSON. Gson fills jobData from the key of the same name.
 */
public class JobData {
    private ArrayList<ClassBean> jobData;

    public ArrayList<ClassBean> getJobData() {
        return jobData;
    }

    public void setJobData(ArrayList<ClassBean> jobData) {
        this.jobData = jobData;
    }
}
