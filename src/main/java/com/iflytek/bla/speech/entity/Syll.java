package com.iflytek.bla.speech.entity;

/**
 * Plain data holder for one syllable of a word.
 */
public class Syll {
    public String content;
    public String symbol;
    public int dp_message;
    public int beg_pos;
    public int end_pos;
    public int time_len;
}
