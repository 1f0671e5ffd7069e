/*
 * Holds one evaluated word within a sentence: its text, symbol, timing positions, score and its
 * syllables.
 */
package com.iflytek.bla.speech.entity;

import java.util.ArrayList;

public class Word {
    public int time_len;
    public int dp_message;
    public String content;
    public String symbol;
    public int index;
    public int global_index;
    public int end_pos;
    public float total_score;
    public ArrayList<Syll> sylls;
    public int beg_pos;
}
