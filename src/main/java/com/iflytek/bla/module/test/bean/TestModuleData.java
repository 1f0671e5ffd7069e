/*
 * Holds one finished mock test as plain serializable data: a completion time and an answer list,
 * both kept as strings, plus the list of TestModuleDataBean question groups. The accessors only
 * read and write the fields.
 */
package com.iflytek.bla.module.test.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模考试题的实体
 *
 */

public class TestModuleData implements Serializable {
    private String finishedTime;//模考试题的实体的 完成时间的成员变量
    private String answerList;//模考试题的实体的 答案列表的成员变量
    /**
     * Null until setQuestions is called. The getter returns the stored list itself, so changes
     * made through it show in this object.
     */
    private List<TestModuleDataBean> questions;//模考试题的实体的 题目集合的成员变量

    public String getFinishedTime() {//获得完成时间
        return finishedTime;
    }
    public void setFinishedTime(String finishedTime) {//设置完成时间
        this.finishedTime = finishedTime;
    }
    public String getAnswerList() {//获得答案列表
        return answerList;
    }

    public void setAnswerList(String answerList) {//设置答案列表
        this.answerList = answerList;
    }

    public List<TestModuleDataBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<TestModuleDataBean> questions) {
        this.questions = questions;
    }
}
