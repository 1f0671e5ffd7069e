/*
 * Mutable holder of an audio URL and a WriteListBean list. Both are null until set, and the list
 * is stored and returned without copying.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.WriteListBean;

import java.util.ArrayList;

public class WriteData {

    private String audioUrl;
    private ArrayList<WriteListBean> questions;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList<WriteListBean> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<WriteListBean> questions) {
        this.questions = questions;
    }

}
