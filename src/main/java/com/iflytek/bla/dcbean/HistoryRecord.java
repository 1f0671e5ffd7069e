/*
 * A serializable value holder for three integer scores, three audio file name strings and a pingyu
 * string, each read and written through a plain getter and setter pair, with a toString that
 * prints every field.
 */
package com.iflytek.bla.dcbean;

import java.io.Serializable;

/**
 * Serializable lets instances be written to streams or passed between components; no
 * serialVersionUID is declared, so the runtime derives one from the class shape and adding or
 * removing fields changes it.
 */
public class HistoryRecord implements Serializable {

    /**
     * Int scores start at 0 until a setter runs, so an unset score reads the same as a real zero.
     */
    private int score1;
    private int score2;
    private int score3;
    /**
     * String fields start as null and stay null until set.
     */
    private String audioFileName;
    private String audioFileName2;
    private String audioFileName3;
    private String pingyu;

    public String getPingyu() {
        return pingyu;
    }

    public void setPingyu(String pingyu) {
        this.pingyu = pingyu;
    }

    public int getScore1() {
        return score1;
    }

    public void setScore1(int srcore) {
        this.score1 = srcore;
    }

    public int getScore2() {
        return score2;
    }

    public void setScore2(int srcore) {
        this.score2 = srcore;
    }

    public int getScore3() {
        return score3;
    }

    public void setScore3(int srcore) {
        this.score3 = srcore;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    public String getAudioFileName2() {
        return audioFileName2;
    }

    public void setAudioFileName2(String audioFileName) {
        this.audioFileName2 = audioFileName;
    }

    public String getAudioFileName3() {
        return audioFileName3;
    }

    public void setAudioFileName3(String audioFileName) {
        this.audioFileName3 = audioFileName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not; a null string prints as
        // 'null'.
        return "HistoryRecord{" +
                "score1=" + score1 +
                ", score2=" + score2 +
                ", score3=" + score3 +
                ", audioFileName='" + audioFileName + '\'' +
                ", audioFileName2='" + audioFileName2 + '\'' +
                ", audioFileName3='" + audioFileName3 + '\'' +
                ", pingyu='" + pingyu + '\'' +
                '}';
    }
}
