/*
 * Adds an overall score and a return code to Result, and toString shows the two together.
 */
package com.iflytek.bla.speech.result;

public class FinalResult extends Result {
    public float total_score;
    public int ret;

    @Override
    public String toString() {
        return "返回值：" + ret + "，总分：" + total_score;
    }
}
