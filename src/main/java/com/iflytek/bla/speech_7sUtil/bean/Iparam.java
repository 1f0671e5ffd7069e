/*
 * Plain name/value holder with getters and setters; value is 0 and name is null until set.
 */
package com.iflytek.bla.speech_7sUtil.bean;

/**
 * 7s中间结果 unit 的 iparam：value 是朗读位置（文本中的字序号）
 */
public class Iparam {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
