/*
 * Holds the text of one test set as read-only strings: title, passage, up to three questions and a
 * type.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;

/**
 * 口语测试案例的题目内容（Resource/ItemGet.sec 的列表项）
 */
public class SpokenDate implements Serializable {

    private String title;
    private String content;
    private String question1;
    private String question2;
    private String question3;
    private String pronunciationType;
    /**
     * Uses camel case, unlike createtime in BlpAppPronunciationres, so a reader that matches by
     * name fills these only from keys spelled this way.
     */
    private String createTime;
    private String updateTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public String getPronunciationType() {
        return pronunciationType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
