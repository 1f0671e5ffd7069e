package com.iflytek.bla.module.grade.view;

/**
 * 发音学习的单字/词语（ratingStudy/getWord.sec 的 dataList 项）：pinyin 为 # 分隔的带调音节（如 ma1#ma1），
 * audioUrl 为标准音
 */
public class WordPingYingBean {

    private String pinyin;
    private String word;
    private String audioUrl;

    public String getPinyin() {
        return pinyin;
    }

    public String getWord() {
        return word;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
