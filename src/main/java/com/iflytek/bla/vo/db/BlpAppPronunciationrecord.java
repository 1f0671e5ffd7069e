/*
 * Stores the result of one spoken test for a user as a row: the test set it belongs to, the total
 * and per-part scores, and the audio paths and evaluation texts for the reading and two questions.
 * It also implements Serializable, so a whole record can be passed through Java serialization as
 * one object. Every field is filled through the no-argument constructor and the setters.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

import java.io.Serializable;

/**
 * 口语训练记录表实体类
 */
@Table(name = "BlpAppPronunciationrecord")
public class BlpAppPronunciationrecord extends EntityView implements Serializable {

    /**
     * A String key, unlike the int key of the points table; nothing in this class fills it, so it
     * holds whatever the caller sets.
     */
    @Id
    private String id;//主键
    private String userId;//用户标识
    /**
     * Holds a test-set id as plain text; no check here ties it to an existing set.
     */
    private String caseId;//套题标识
    /**
     * Scores are ints, so a value never set reads as 0, and an unscored record looks the same as
     * one that scored zero.
     */
    private int totalScore;//总分
    private int readScore;//朗读得分
    /**
     * The three reading sub-scores are kept apart from readScore; nothing here derives readScore
     * from them or checks that they add up.
     */
    private int readLcf;//流畅度
    private int readSyf;//声韵分
    private int readDxf;//调型分
    private int question1Score;//问题1得分
    private int question2Score;//问题2得分
    /**
     * The audio fields hold only file paths, so the row records where each recording is, not its
     * data.
     */
    private String readAudio;//朗读录音路径
    private String question1Audio;//问题1录音路径
    private String question2Audio;//问题2录音路径
    /**
     * Evaluation texts are free strings that stay null until set.
     */
    private String readEvaluating;//朗读评价
    private String question1Evaluating;//问题1评价
    private String question2Evaluating;//问题2评价
    private String createtime;//创建时间
    private String updatetime;//更新时间

    /**
     * The only constructor, so a record starts with null strings and zero scores until the setters
     * run.
     */
    public BlpAppPronunciationrecord() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getReadScore() {
        return readScore;
    }

    public void setReadScore(int readScore) {
        this.readScore = readScore;
    }

    public int getReadLcf() {
        return readLcf;
    }

    public void setReadLcf(int readLcf) {
        this.readLcf = readLcf;
    }

    public int getReadSyf() {
        return readSyf;
    }

    public void setReadSyf(int readSyf) {
        this.readSyf = readSyf;
    }

    public int getReadDxf() {
        return readDxf;
    }

    public void setReadDxf(int readDxf) {
        this.readDxf = readDxf;
    }

    public int getQuestion1Score() {
        return question1Score;
    }

    public void setQuestion1Score(int question1Score) {
        this.question1Score = question1Score;
    }

    public int getQuestion2Score() {
        return question2Score;
    }

    public void setQuestion2Score(int question2Score) {
        this.question2Score = question2Score;
    }

    public String getReadAudio() {
        return readAudio;
    }

    public void setReadAudio(String readAudio) {
        this.readAudio = readAudio;
    }

    public String getQuestion1Audio() {
        return question1Audio;
    }

    public void setQuestion1Audio(String question1Audio) {
        this.question1Audio = question1Audio;
    }

    public String getQuestion2Audio() {
        return question2Audio;
    }

    public void setQuestion2Audio(String question2Audio) {
        this.question2Audio = question2Audio;
    }

    public String getReadEvaluating() {
        return readEvaluating;
    }

    public void setReadEvaluating(String readEvaluating) {
        this.readEvaluating = readEvaluating;
    }

    public String getQuestion1Evaluating() {
        return question1Evaluating;
    }

    public void setQuestion1Evaluating(String question1Evaluating) {
        this.question1Evaluating = question1Evaluating;
    }

    public String getQuestion2Evaluating() {
        return question2Evaluating;
    }

    public void setQuestion2Evaluating(String question2Evaluating) {
        this.question2Evaluating = question2Evaluating;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
