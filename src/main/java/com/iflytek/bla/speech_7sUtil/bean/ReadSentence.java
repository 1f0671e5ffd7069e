/*
 * Holds the whole-passage scores of a final result together with its Sentence list. Each Sentence
 * holds Words and each Word holds Sylls, so the four beans form one tree. Every field is a plain
 * property with no checks: the floats start at 0 and content and sentences start as null until the
 * setters run.
 */
package com.iflytek.bla.speech_7sUtil.bean;

import java.util.ArrayList;

/**
 * 7s评测最终结果：整篇（词、句、段落）的得分和它的句子
 */
public class ReadSentence {
    private String content;
    private float fluency_score;//流畅度得分
    private float integrity_score;//完整度得分
    private float total_score;//总分
    private float tone_score;//调型得分
    private float phone_score;//声韵得分
    /**
     * Stays null until setSentences runs. The setter stores the caller's list itself, so later
     * changes to that list show through getSentences.
     */
    private ArrayList<Sentence> sentences;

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

    public float getIntegrity_score() {
        return integrity_score;
    }

    public void setIntegrity_score(float integrity_score) {
        this.integrity_score = integrity_score;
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

    public ArrayList<Sentence> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<Sentence> sentences) {
        this.sentences = sentences;
    }
}
