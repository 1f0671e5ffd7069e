/*
 * Holds one test set from the list reply as read-only values. With no setters, the fields are set
 * only by reflection, such as a JSON reader. Its field names match those in
 * BlpAppPronunciationres, so the values can be copied one to one into a row.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;

/**
 * 口语测试的案例（Resource/CaseList.sec 的列表项）
 */
public class SpokenCase implements Serializable {

    private String id;
    private String caseName;
    private String caseIntroduce;
    /**
     * If the reply omits a number, it reads as 0, so a missing pass score or limit looks like a
     * real zero.
     */
    private int questionNum;
    private int caseTotalScore;
    private int casePassScore;
    private int limitedTime;
    private int difficultyDegree;
    private String caseType;
    private int perScore;
    private int perLimitedTime;
    private int perPreparedTime;
    /**
     * An int flag, not a boolean, so any number can arrive here.
     */
    private int isRandom;

    public String getId() {
        return id;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getCaseIntroduce() {
        return caseIntroduce;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getCaseTotalScore() {
        return caseTotalScore;
    }

    public int getCasePassScore() {
        return casePassScore;
    }

    public int getLimitedTime() {
        return limitedTime;
    }

    public int getDifficultyDegree() {
        return difficultyDegree;
    }

    public String getCaseType() {
        return caseType;
    }

    public int getPerScore() {
        return perScore;
    }

    public int getPerLimitedTime() {
        return perLimitedTime;
    }

    public int getPerPreparedTime() {
        return perPreparedTime;
    }

    public int getIsRandom() {
        return isRandom;
    }
}
