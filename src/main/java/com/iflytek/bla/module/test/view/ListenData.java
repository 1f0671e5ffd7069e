/*
 * Mutable holder that pairs one audio URL with a list of ListenListBean questions. Both fields
 * stay null until set. getQuestions returns the stored list itself, so changes made through it
 * change this object. toString prints both fields.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.ListenListBean;

import java.util.ArrayList;

public class ListenData {

    private String audioUrl;
    private ArrayList<ListenListBean> questions;


    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList<ListenListBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ListenListBean> questions) {
        this.questions = questions;
    }


    @Override
    public String toString() {
        return "SpokenData{" +
                "audioUrl='" + audioUrl + '\'' +
                ", questions=" + questions +
                '}';
    }
}
