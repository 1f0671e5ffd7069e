/*
 * Mutable holder of an audio URL and a ReadListBean list. Both are null until set, and the list is
 * stored and returned without copying.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.ReadListBean;

import java.util.ArrayList;

public class ReadData {

    private String audioUrl;
    private ArrayList<ReadListBean> questions;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList<ReadListBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ReadListBean> questions) {
        this.questions = questions;
    }
}
