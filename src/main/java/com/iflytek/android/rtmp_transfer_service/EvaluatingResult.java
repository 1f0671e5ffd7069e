/*
 * A serializable holder for one evaluation result. It keeps the overall, fluency, integrity, phone
 * and tone scores and an error code, all as strings exactly as read from the response, plus the
 * raw response text and two nested lists. The service fills it through setters and hands it to the
 * monitor, and the getters return the stored references.
 */
package com.iflytek.android.rtmp_transfer_service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评测结果
 */
public class  EvaluatingResult implements Serializable{
    /**
     * originalData holds the entire response body, not only the Result part.
     */
    private String score,originalData;
    /**
     * ecList and pinyinList are parallel: the outer index is a sentence and the inner index an
     * entry of that sentence's DV array, so ecList.get(i).get(j) and pinyinList.get(i).get(j)
     * describe the same entry. Both stay null when sentence parsing fails.
     */
    ArrayList<ArrayList<Integer>> ecList ;   //状态列表(int)
    ArrayList<ArrayList<String>>  pinyinList;        //拼音列表
    private String FluencyScore;          //流畅度
    private String integrity_score;//完整度
    private String phone_score;        //音素得分
    private String tone_score;         //声调得分
    private String ErrorCode;          //错误码

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getIntegrity_score() {
        return integrity_score;
    }

    public void setIntegrity_score(String integrity_score) {
        this.integrity_score = integrity_score;
    }

    public String getPhone_score() {
        return phone_score;
    }

    public void setPhone_score(String phone_score) {
        this.phone_score = phone_score;
    }

    public String getTone_score() {
        return tone_score;
    }

    public void setTone_score(String tone_score) {
        this.tone_score = tone_score;
    }

    public ArrayList<ArrayList<Integer>> getEcList() {
        return ecList;
    }

    public void setEcList(ArrayList<ArrayList<Integer>> ecList) {
        this.ecList = ecList;
    }

    public ArrayList<ArrayList<String>> getPinyinList() {
        return pinyinList;
    }

    public void setPinyinList(ArrayList<ArrayList<String>> pinyinList) {
        this.pinyinList = pinyinList;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getFluencyScore() {
        return FluencyScore;
    }

    public void setFluencyScore(String fluencyScore) {
        FluencyScore = fluencyScore;
    }

    /**
     * The two nested lists are left out of this text.
     */
    @Override
    public String toString() {
        return "EvaluatingResult{" +
                "score='" + score + '\'' +
                ", originalData='" + originalData + '\'' +
                ", FluencyScore='" + FluencyScore + '\'' +
                ", integrity_score='" + integrity_score + '\'' +
                ", phone_score='" + phone_score + '\'' +
                ", tone_score='" + tone_score + '\'' +
                ", ErrorCode='" + ErrorCode + '\'' +
                '}';
    }
}
