package com.iflytek.bla.vo.memory;

/**
 * 练习词语（SYDRes/GETPractice.sec 的 dataList 项）
 */
public class WordListRes {

    private String id;
    private String content;// 词语，如 "你好"
    private String syllables;// 带调号数字的音节，以 # 分隔，如 "ni3#hao3"
    private String audioUrl;// 标准音频

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSyllables() {
        return syllables;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
