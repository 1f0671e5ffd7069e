/*
 * Holds one evaluated sentence: its text, timing positions, score and its words.
 */
package com.iflytek.bla.speech.entity;

import java.util.ArrayList;

public class Sentence {
    public int time_len;
    public String content;
    public int index;
    public int beg_pos;
    public int end_pos;
    public float total_score;
    public int word_count;
    public ArrayList<Word> words;
}
