/*
 * Holds the evaluation output shared by the result types: fluency, tone, phone and total scores, a
 * rejection flag, timing, language, content and the sentences.
 */
package com.iflytek.bla.speech.result;

import com.iflytek.bla.speech.entity.Sentence;

import java.util.ArrayList;

public class Result {
    public float fluency_score;
    public boolean is_rejected;
    public String category;
    public int time_len;
    public ArrayList<Sentence> sentences;
    public int beg_pos;
    public int end_pos;
    public float tone_score;
    public String except_info;
    public String language;
    public String content;
    public float total_score;
    public float phone_score;
}
