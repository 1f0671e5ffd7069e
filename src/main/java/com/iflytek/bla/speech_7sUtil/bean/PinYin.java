/*
 * Carries the assessment of one character: the character itself, its overall status and message
 * codes, and its pinyin. It also holds the state of the initial and final, both as strings and as
 * int status codes. All nine fields are private behind getters and setters that store values
 * unchanged. Nothing checks that a code falls in its documented range.
 */
package com.iflytek.bla.speech_7sUtil.bean;

public class PinYin {
    /**
     *     发音对应的字
     */
    private String content;
    /**
     *     字的发音状态 ，<verbatim>0：未出现	1：过度读	2：丢失	3：替换	4：读错	5：未读全	6：回读	7：重复	8：声调问题	9：漏字</verbatim> ，
     */
    private int wordStatus;
    /**
     * 信息状态  0	默认9	漏字 ,-            这个字会出现多次
     */
    private int wordMeg;
    /**
     *     字覆盖检测，返回拼音覆盖检测的整体分数
     */
    private String pinyin;
    /**
     *     字声母状态  ，取值范围<verbatim> 0未出现; 1读音过度标准; 2 读音标准; 3 读音稍微不标准;4 读音不标准 </verbatim>，,-
     */
    private String SM;
    /**
     *    字韵母状态
     */
    private String YM;
    /**
     *     收韵母状态
     */
    private String YD;
    /**
     *     字的声母发音状态<verbatim>  0未出现; 1读音过度标准; 2 读音标准; 3 读音稍微不标准;4 读音不标准</verbatim> ,
     */
    private int SMStatus;
    /**
     *     字的韵母发音状态
     */
    private int YMStatus;

    /**
     * Ints start at 0 and strings at null. 0 is also the first listed code for wordStatus and the
     * initial/final status, so an unset instance reads as those codes.
     */
    public PinYin() {
    }

    public int getWordMeg() {
        return wordMeg;
    }

    public void setWordMeg(int wordMeg) {
        this.wordMeg = wordMeg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWordStatus() {
        return wordStatus;
    }

    public void setWordStatus(int wordStatus) {
        this.wordStatus = wordStatus;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getSMStatus() {
        return SMStatus;
    }

    /**
     * Stores any int; a value outside 0 to 4 is kept as given.
     */
    public void setSMStatus(int SMStatus) {
        this.SMStatus = SMStatus;
    }

    public int getYMStatus() {
        return YMStatus;
    }

    public void setYMStatus(int YMStatus) {
        this.YMStatus = YMStatus;
    }

    public String getSM() {
        return SM;
    }

    public void setSM(String SM) {
        this.SM = SM;
    }

    public String getYM() {
        return YM;
    }

    public void setYM(String YM) {
        this.YM = YM;
    }

    public String getYD() {
        return YD;
    }

    public void setYD(String YD) {
        this.YD = YD;
    }

    /**
     * Prints the two int status codes before SM, YM and YD, not in field order.
     */
    @Override
    public String toString() {
        return "PinYin{" +
                "content='" + content + '\'' +
                ", wordStatus=" + wordStatus +
                ", wordMeg=" + wordMeg +
                ", pinyin='" + pinyin + '\'' +
                ", SMStatus=" + SMStatus +
                ", YMStatus=" + YMStatus +
                ", SM='" + SM + '\'' +
                ", YM='" + YM + '\'' +
                ", YD='" + YD + '\'' +
                '}';
    }
}
