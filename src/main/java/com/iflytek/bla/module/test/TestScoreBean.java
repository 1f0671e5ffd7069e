package com.iflytek.bla.module.test;

/**
 * update.sec 的回复：data 是 TestScore 的 JSON 字符串
 */
public class TestScoreBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
