/*
 * Serializable data for one word question: the id, the Chinese word, an int difficulty, the
 * correct syllable string, three distractor strings, analysis text and a voice path. Values are
 * stored exactly as passed, with no checks on difficulty or on whether the distractors differ from
 * the correct answer.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;

public class LevelWord implements Serializable {
    private String id; //主键
    private String chineseWord; //中文词
    /**
     * Not bounded here; any int is kept.
     */
    private int difficultyDegree; //难度
    private String correctSyllables; //正确音节
    /**
     * The three distractors are separate fields, not a list, so code building an answer set reads
     * correctSyllables and all three of these getters.
     */
    private String incorrectSyllables1; //干扰项1
    private String incorrectSyllables2; //干扰项2
    private String incorrectSyllables3; //干扰项3
    private String analysis;
    /**
     * Set only through setVoicePath; no constructor takes it, so it stays null unless that setter
     * is called after construction.
     */
    private String voicePath;

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public LevelWord() {
    }

    /**
     * Takes eight of the nine fields, voicePath excepted. The four syllable strings are
     * positional, so putting the correct answer in an incorrectSyllables slot compiles and is
     * stored without complaint.
     */
    public LevelWord(String id, String chineseWord, int difficultyDegree, String correctSyllables, String incorrectSyllables1, String incorrectSyllables2, String incorrectSyllables3, String analysis) {
        this.id = id;
        this.chineseWord = chineseWord;
        this.difficultyDegree = difficultyDegree;
        this.correctSyllables = correctSyllables;
        this.incorrectSyllables1 = incorrectSyllables1;
        this.incorrectSyllables2 = incorrectSyllables2;
        this.incorrectSyllables3 = incorrectSyllables3;
        this.analysis = analysis;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChineseWord() {
        return chineseWord;
    }

    public void setChineseWord(String chineseWord) {
        this.chineseWord = chineseWord;
    }

    public int getDifficultyDegree() {
        return difficultyDegree;
    }

    public void setDifficultyDegree(int difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public String getCorrectSyllables() {
        return correctSyllables;
    }

    public void setCorrectSyllables(String correctSyllables) {
        this.correctSyllables = correctSyllables;
    }

    public String getIncorrectSyllables1() {
        return incorrectSyllables1;
    }

    public void setIncorrectSyllables1(String incorrectSyllables1) {
        this.incorrectSyllables1 = incorrectSyllables1;
    }

    public String getIncorrectSyllables2() {
        return incorrectSyllables2;
    }

    public void setIncorrectSyllables2(String incorrectSyllables2) {
        this.incorrectSyllables2 = incorrectSyllables2;
    }

    public String getIncorrectSyllables3() {
        return incorrectSyllables3;
    }

    public void setIncorrectSyllables3(String incorrectSyllables3) {
        this.incorrectSyllables3 = incorrectSyllables3;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }
}
