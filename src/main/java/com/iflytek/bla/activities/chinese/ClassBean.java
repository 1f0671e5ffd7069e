package com.iflytek.bla.activities.chinese;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one lesson parsed by Gson from the jobChinese asset: a level string and its entries. Being
 * Serializable, it is passed as the CLASSDATA extra.
 */
public class ClassBean implements Serializable{
    private ArrayList<ClassDataBean> classData;
    private String classLevel;

    public ArrayList<ClassDataBean> getClassData() {
        return classData;
    }

    public void setClassData(ArrayList<ClassDataBean> classData) {
        this.classData = classData;
    }

    public String getClassLevel() {
        return classLevel;
    }

    public void setClassLevel(String classLevel) {
        this.classLevel = classLevel;
    }
}
