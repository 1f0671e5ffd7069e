/*
 * Immutable pair of strings holding the two parts of one syllable, both set once in the
 * constructor.
 */
package com.iflytek.bla.dcbean;

/**
 * 一个音节拆成的声母和韵母（MyUtils.Get_SM_YM 的结果）
 */
public class PinYin {

    private String sm;// 声母
    private String ym;// 韵母

    public PinYin(String sm, String ym) {
        this.sm = sm;
        this.ym = ym;
    }

    public String getSm() {
        return sm;
    }

    public String getYm() {
        return ym;
    }
}
