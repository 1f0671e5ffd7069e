/*
 * One sentence of a result: its text, four scores and its Word list. These are plain properties
 * with no validation, so the floats start at 0 and the references start as null.
 */
package com.iflytek.bla.speech_7sUtil.bean;

import java.util.ArrayList;

/**
 * 7s评测结果中的一句
 */
public class Sentence {
    private String content;
    private float fluency_score;//流畅度得分
    private float total_score;//总分
    private float tone_score;//调型得分
    private float phone_score;//声韵得分
    /**
     * Stays null until setWords runs. The caller's list is kept by reference, not copied.
     */
    private ArrayList<Word> words;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getFluency_score() {
        return fluency_score;
    }

    public void setFluency_score(float fluency_score) {
        this.fluency_score = fluency_score;
    }

    public float getTotal_score() {
        return total_score;
    }

    public void setTotal_score(float total_score) {
        this.total_score = total_score;
    }

    public float getTone_score() {
        return tone_score;
    }

    public void setTone_score(float tone_score) {
        this.tone_score = tone_score;
    }

    public float getPhone_score() {
        return phone_score;
    }

    public void setPhone_score(float phone_score) {
        this.phone_score = phone_score;
    }

    public ArrayList<Word> getWords() {
        return words;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }
}
