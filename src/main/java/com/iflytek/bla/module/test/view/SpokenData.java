/*
 * Mutable holder that pairs one audio URL with a list of SpokenListBean questions. Both fields
 * stay null until set. getQuestions returns the stored list itself, so changes made through it
 * change this object. toString prints both fields.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.SpokenListBean;

import java.util.ArrayList;

public class SpokenData {

    private String audioUrl;
    private ArrayList<SpokenListBean> questions;

    @Override
    public String toString() {
        return "SpokenData{" +
                "audioUrl='" + audioUrl + '\'' +
                ", questions=" + questions +
                '}';
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList<SpokenListBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SpokenListBean> questions) {
        this.questions = questions;
    }

}
