/*
 * One word of a result: its text, its symbol string and its syllables. These are plain properties
 * with no validation.
 */
package com.iflytek.bla.speech_7sUtil.bean;

import java.util.ArrayList;

/**
 * 7s评测结果中的一个词
 */
public class Word {
    private String content;
    private String symbol;//拼音，例如 "ni3#hao3"
    /**
     * Stays null until setSylls runs. The caller's list is stored directly.
     */
    private ArrayList<Syll> sylls;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public ArrayList<Syll> getSylls() {
        return sylls;
    }

    public void setSylls(ArrayList<Syll> sylls) {
        this.sylls = sylls;
    }
}
