/*
 * Holds one word with its pinyin and, for up to four syllable positions, the initial and final
 * strings, three pronunciation state ints and a tone int. Each position repeats the same six
 * fields with a first, second, third or four prefix, so code that walks the syllables must address
 * each group by name rather than by index. Everything is set through setters or left at Java
 * defaults, and no accessor checks or derives any value.
 */
package com.iflytek.bla.vo.memory;

import java.io.Serializable;

/**
 * 拼音资源类
 */
public class ZcPinyiRes implements Serializable {

    private String id;
    private String word;
    private String pinyin;
    /**
     * Exposed through isFlag, not getFlag, following the boolean bean convention; it starts false.
     */
    private boolean flag;

    /**
     * First syllable group; the second, third and fourth groups below repeat this layout.
     */
    private String firstSM;
    private String firstYM;
    private int firstSMState; // 声母发音状态
    private int firstYMState; // 韵母发音状态
    private int firstState;   // 声调发音状态
    /**
     * An unset tone reads 0, the neutral-tone code, so a record built without setFirstTone cannot
     * be told apart from one holding a real neutral tone. The same holds for the other three tone
     * fields.
     */
    private int firstTone;    // 声调 (-1 数据异常 0 轻声 1 阴平 2  阳平 3 上声 4去声)

    private String secondSM;
    private String secondYM;
    private int secondSMState; // 声母发音状态
    private int secondYMState; // 韵母发音状态
    private int secondState;   // 声调发音状态
    private int secondTone;    // 声调 (-1 数据异常 0 轻声 1 阴平 2  阳平 3 上声 4去声)

    private String thirdSM;
    private String thirdYM;
    private int thirdSMState; // 声母发音状态
    private int thirdYMState; // 韵母发音状态
    private int thirdState;   // 声调发音状态
    private int thirdTone;    // 声调 (-1 数据异常 0 轻声 1 阴平 2  阳平 3 上声 4去声)

    /**
     * The fourth group lists its state and tone ints before its strings, unlike the first three,
     * but the field roles are the same.
     */
    private int fourSMState; // 声母发音状态
    private int fourYMState; // 韵母发音状态
    private int fourState;   // 声调发音状态
    private int fourTone;    // 声调 (-1 数据异常 0 轻声 1 阴平 2  阳平 3 上声 4去声)
    private String fourSM;
    /**
     * Named fourdYM, with accessors getFourdYM and setFourdYM, so anything matching by property
     * name must use that spelling rather than fourYM.
     */
    private String fourdYM;



    /**
     * The fourth group's accessors sit here, ahead of the constructors; the first three groups'
     * accessors follow further down.
     */
    public int getFourSMState() {
        return fourSMState;
    }

    public void setFourSMState(int fourSMState) {
        this.fourSMState = fourSMState;
    }

    public int getFourYMState() {
        return fourYMState;
    }

    public void setFourYMState(int fourYMState) {
        this.fourYMState = fourYMState;
    }

    public int getFourState() {
        return fourState;
    }

    public void setFourState(int fourState) {
        this.fourState = fourState;
    }

    public int getFourTone() {
        return fourTone;
    }

    public void setFourTone(int fourTone) {
        this.fourTone = fourTone;
    }

    public String getFourSM() {
        return fourSM;
    }

    public void setFourSM(String fourSM) {
        this.fourSM = fourSM;
    }

    public String getFourdYM() {
        return fourdYM;
    }

    public void setFourdYM(String fourdYM) {
        this.fourdYM = fourdYM;
    }



    /**
     * Leaves every string null, every int 0 and flag false.
     */
    public ZcPinyiRes() {
    }

    /**
     * Sets only the id; word, pinyin and all syllable fields keep their defaults until their
     * setters are called.
     */
    public ZcPinyiRes(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * word and pinyin are independent of the syllable groups; setting either one does not fill or
     * change any SM, YM, state or tone field.
     */
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Getters and setters from here on pass values straight through; none trims, validates or
     * range-checks, so a tone of -1 or 7 is stored as given.
     */
    public String getFirstSM() {
        return firstSM;
    }

    public void setFirstSM(String firstSM) {
        this.firstSM = firstSM;
    }

    public String getFirstYM() {
        return firstYM;
    }

    public void setFirstYM(String firstYM) {
        this.firstYM = firstYM;
    }

    public int getFirstSMState() {
        return firstSMState;
    }

    public void setFirstSMState(int firstSMState) {
        this.firstSMState = firstSMState;
    }

    public int getFirstYMState() {
        return firstYMState;
    }

    public void setFirstYMState(int firstYMState) {
        this.firstYMState = firstYMState;
    }

    public int getFirstState() {
        return firstState;
    }

    public void setFirstState(int firstState) {
        this.firstState = firstState;
    }

    public int getFirstTone() {
        return firstTone;
    }

    public void setFirstTone(int firstTone) {
        this.firstTone = firstTone;
    }

    public String getSecondSM() {
        return secondSM;
    }

    public void setSecondSM(String secondSM) {
        this.secondSM = secondSM;
    }

    public String getSecondYM() {
        return secondYM;
    }

    public void setSecondYM(String secondYM) {
        this.secondYM = secondYM;
    }

    public int getSecondSMState() {
        return secondSMState;
    }

    public void setSecondSMState(int secondSMState) {
        this.secondSMState = secondSMState;
    }

    public int getSecondYMState() {
        return secondYMState;
    }

    public void setSecondYMState(int secondYMState) {
        this.secondYMState = secondYMState;
    }

    public int getSecondState() {
        return secondState;
    }

    public void setSecondState(int secondState) {
        this.secondState = secondState;
    }

    public int getSecondTone() {
        return secondTone;
    }

    public void setSecondTone(int secondTone) {
        this.secondTone = secondTone;
    }

    public String getThirdSM() {
        return thirdSM;
    }

    public void setThirdSM(String thirdSM) {
        this.thirdSM = thirdSM;
    }

    public String getThirdYM() {
        return thirdYM;
    }

    public void setThirdYM(String thirdYM) {
        this.thirdYM = thirdYM;
    }

    public int getThirdSMState() {
        return thirdSMState;
    }

    public void setThirdSMState(int thirdSMState) {
        this.thirdSMState = thirdSMState;
    }

    public int getThirdYMState() {
        return thirdYMState;
    }

    public void setThirdYMState(int thirdYMState) {
        this.thirdYMState = thirdYMState;
    }

    public int getThirdState() {
        return thirdState;
    }

    public void setThirdState(int thirdState) {
        this.thirdState = thirdState;
    }

    public int getThirdTone() {
        return thirdTone;
    }

    public void setThirdTone(int thirdTone) {
        this.thirdTone = thirdTone;
    }

    /**
     * Lists all 28 fields, with the fourth group last in declaration order. String values are
     * wrapped in single quotes, so a null string appears as 'null' while ints and the flag appear
     * bare. Example: a record with only id set to a1 starts as ZcPinyiRes{id='a1', word='null',
     * and shows every tone as 0.
     */
    @Override
    public String toString() {
        return "ZcPinyiRes{" +
                "id='" + id + '\'' +
                ", word='" + word + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", flag=" + flag +
                ", firstSM='" + firstSM + '\'' +
                ", firstYM='" + firstYM + '\'' +
                ", firstSMState=" + firstSMState +
                ", firstYMState=" + firstYMState +
                ", firstState=" + firstState +
                ", firstTone=" + firstTone +
                ", secondSM='" + secondSM + '\'' +
                ", secondYM='" + secondYM + '\'' +
                ", secondSMState=" + secondSMState +
                ", secondYMState=" + secondYMState +
                ", secondState=" + secondState +
                ", secondTone=" + secondTone +
                ", thirdSM='" + thirdSM + '\'' +
                ", thirdYM='" + thirdYM + '\'' +
                ", thirdSMState=" + thirdSMState +
                ", thirdYMState=" + thirdYMState +
                ", thirdState=" + thirdState +
                ", thirdTone=" + thirdTone +
                ", fourSMState=" + fourSMState +
                ", fourYMState=" + fourYMState +
                ", fourState=" + fourState +
                ", fourTone=" + fourTone +
                ", fourSM='" + fourSM + '\'' +
                ", fourdYM='" + fourdYM + '\'' +
                '}';
    }
}
