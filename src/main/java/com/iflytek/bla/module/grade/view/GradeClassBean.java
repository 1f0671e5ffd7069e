/*
 * Mutable holder for one promotion-test item. It holds title, content and reading text, audio
 * located by path, URL or File, a list of integer results, and a styled SpannableString. Setters
 * store values without checks or copies. The three audio fields are independent, so updating one
 * leaves the others unchanged.
 */
package com.iflytek.bla.module.grade.view;

import android.text.SpannableString;

import java.io.File;
import java.util.ArrayList;

/**
 * 晋级测试
 */

public class GradeClassBean {
    private String audioPath;
    private String titleText;
    private File audioFile;
    private String audioUrl;
    private String contentText;
    private String readText;
    /**
     * Held by reference: getResultList returns the stored list itself, so a caller that changes it
     * changes this bean.
     */
    private ArrayList<Integer> resultList;
    /**
     * Kept as a SpannableString so its styling spans stay attached; toString prints only its text.
     */
    private SpannableString zcbuilder;


    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public ArrayList<Integer> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<Integer> resultList) {
        this.resultList = resultList;
    }

    public SpannableString getZcbuilder() {
        return zcbuilder;
    }

    public void setZcbuilder(SpannableString zcbuilder) {
        this.zcbuilder = zcbuilder;
    }

    @Override
    public String toString() {
        // Lists all eight fields in a fixed order that differs from the declaration order; unset
        // fields print as null.
        return "GradeClassBean{" +
                "audioUrl='" + audioUrl + '\'' +
                ", contentText='" + contentText + '\'' +
                ", titleText='" + titleText + '\'' +
                ", zcbuilder=" + zcbuilder +
                ", readText='" + readText + '\'' +
                ", audioFile=" + audioFile +
                ", audioPath='" + audioPath + '\'' +
                ", resultList=" + resultList +
                '}';
    }
}
