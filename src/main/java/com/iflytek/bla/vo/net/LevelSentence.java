/*
 * Holds one sentence puzzle as read-only strings; it has no setters, so the fields stay null
 * unless set by reflection.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;

/**
 * 连词成句的题目：weiyuSentence 维语句子（题面），options 以 "#" 分隔的汉语词块，chineseSentence 正确的汉语句子
 */
public class LevelSentence implements Serializable {
    private String chineseSentence;
    private String weiyuSentence;
    /**
     * A caller splits this on "#"; for example, "a#b#c" gives three word blocks.
     */
    private String options;

    public String getChineseSentence() {
        return chineseSentence;
    }

    public String getWeiyuSentence() {
        return weiyuSentence;
    }

    public String getOptions() {
        return options;
    }
}
