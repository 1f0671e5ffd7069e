/*
 * Stores one spoken test set as a row: its name and description, its scoring and timing settings,
 * and the passage and questions it contains. Its fields cover those of SpokenCase and SpokenDate
 * together, so one row can hold both a list entry and its content. A row is built either with the
 * no-argument constructor and the setters, or all at once with the 21-argument constructor.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

import java.io.Serializable;

/**
 * 口语套题表实体类
 */
@Table(name = "BlpAppPronunciationres")
public class BlpAppPronunciationres extends EntityView implements Serializable {

    /**
     * The Id annotation marks this string as the key column.
     */
    @Id
    private String id;//主键
    private String caseName;//套题名称
    private String caseIntroduce;//套题介绍
    /**
     * Nothing here checks that this count matches how many of question1 to question3 are filled.
     */
    private int questionNum;//题目数量
    private int caseTotalScore;//总分
    /**
     * The pass score and the total are independent ints, and nothing checks that the pass score
     * does not exceed the total.
     */
    private int casePassScore;//及格分
    /**
     * The whole-set limit and the per-question times are separate values, and nothing here derives
     * one from another.
     */
    private int limitedTime;//限时
    private int difficultyDegree;//难度
    private String caseType;//套题类型
    private int perScore;//每题分数
    private int perLimitedTime;//每题限时
    private int perPreparedTime;//每题准备时间
    /**
     * Held as an int, not a boolean, so any number is accepted, and an unset value reads as 0.
     */
    private int isRandom;//是否随机
    private String title;//标题
    /**
     * The passage and the three questions are plain text with no length or presence checks.
     */
    private String content;//朗读内容
    private String question1;//问题1
    private String question2;//问题2
    private String question3;//问题3
    private String pronunciationType;//口语类型
    /**
     * Spelled createtime here but createTime in SpokenDate, so copying between the two types has
     * to map these names by hand.
     */
    private String createtime;//创建时间
    private String updatetime;//更新时间

    /**
     * Leaves every string null and every int 0 until the setters run.
     */
    public BlpAppPronunciationres() {
    }

    /**
     * Arguments follow the field order: id, name and introduction first, then the numeric and type
     * settings from questionNum to isRandom (isRandom is the 13th), then title, content, the three
     * questions, type and the two timestamps. Ints and strings are interleaved, so a shift between
     * two neighbours of the same type compiles silently.
     */
    public BlpAppPronunciationres(String id, String caseName, String caseIntroduce, int questionNum, int caseTotalScore, int casePassScore, int limitedTime, int difficultyDegree, String caseType, int perScore, int perLimitedTime, int perPreparedTime, int isRandom, String title, String content, String question1, String question2, String question3, String pronunciationType, String createtime, String updatetime) {
        this.id = id;
        this.caseName = caseName;
        this.caseIntroduce = caseIntroduce;
        this.questionNum = questionNum;
        this.caseTotalScore = caseTotalScore;
        this.casePassScore = casePassScore;
        this.limitedTime = limitedTime;
        this.difficultyDegree = difficultyDegree;
        this.caseType = caseType;
        this.perScore = perScore;
        this.perLimitedTime = perLimitedTime;
        this.perPreparedTime = perPreparedTime;
        this.isRandom = isRandom;
        this.title = title;
        this.content = content;
        this.question1 = question1;
        this.question2 = question2;
        this.question3 = question3;
        this.pronunciationType = pronunciationType;
        this.createtime = createtime;
        this.updatetime = updatetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseIntroduce() {
        return caseIntroduce;
    }

    public void setCaseIntroduce(String caseIntroduce) {
        this.caseIntroduce = caseIntroduce;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getCaseTotalScore() {
        return caseTotalScore;
    }

    public void setCaseTotalScore(int caseTotalScore) {
        this.caseTotalScore = caseTotalScore;
    }

    public int getCasePassScore() {
        return casePassScore;
    }

    public void setCasePassScore(int casePassScore) {
        this.casePassScore = casePassScore;
    }

    public int getLimitedTime() {
        return limitedTime;
    }

    public void setLimitedTime(int limitedTime) {
        this.limitedTime = limitedTime;
    }

    public int getDifficultyDegree() {
        return difficultyDegree;
    }

    public void setDifficultyDegree(int difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public int getPerScore() {
        return perScore;
    }

    public void setPerScore(int perScore) {
        this.perScore = perScore;
    }

    public int getPerLimitedTime() {
        return perLimitedTime;
    }

    public void setPerLimitedTime(int perLimitedTime) {
        this.perLimitedTime = perLimitedTime;
    }

    public int getPerPreparedTime() {
        return perPreparedTime;
    }

    public void setPerPreparedTime(int perPreparedTime) {
        this.perPreparedTime = perPreparedTime;
    }

    public int getIsRandom() {
        return isRandom;
    }

    public void setIsRandom(int isRandom) {
        this.isRandom = isRandom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public String getPronunciationType() {
        return pronunciationType;
    }

    public void setPronunciationType(String pronunciationType) {
        this.pronunciationType = pronunciationType;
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
