/*
 * Describes one pronounced unit from an assessment result: its span in the audio, its text,
 * category, tone and defect data. The fields are public and also have getters and setters that
 * read and write them directly, so either route sees the same value. toString prints all nine
 * fields.
 */
package com.iflytek.bla.speech_7sUtil.bean;

public class Phone {
    /**
     *     获取发音词汇在原始音频中的开始时间，默认是10ms为单位
     */
    public int beg_pos;
    /**
     *     获取发音词汇在原始音频中的结束时间，默认是10ms为单位
     */
    public int end_pos;
    /**
     *     获取发音词汇的值
     */
    public String content;
    /**
     *     获取发音词汇的检测分数
     */
    public int dp_message;
    /**
     *     获取发音词汇的类别，如 "s"(声母)、"f"(前鼻韵尾)、"b"(后鼻韵尾)等
     */
    public String rec_node_type;
    /**
     *     获取发音词汇的标准调型，"-1"为无调音，"0"为轻音，"1"为1声，"2"为2声……
     */
    public String mono_tone;
    /**
     *     获取发音词汇的时长，单位10ms
     */
    public int time_len;
    /**
     *     获取发音词汇标准发音是否是韵母，0非韵母，1韵母
     */
    public int is_yun;
    /**
     *     获取发音词汇发音缺陷信息，具体参见缺陷信息定义
     */
    public int perr_msg;

    /**
     * Leaves every int at 0 and every string at null, so an unfilled Phone reads as a zero-length
     * span at the very start of the audio.
     */
    public Phone() {
    }

    /**
     * Start position in 10 ms units, so a value of 150 means the unit begins 1.5 s into the
     * recording.
     */
    public int getBeg_pos() {
        return beg_pos;
    }

    public void setBeg_pos(int beg_pos) {
        this.beg_pos = beg_pos;
    }

    public int getEnd_pos() {
        return end_pos;
    }

    public void setEnd_pos(int end_pos) {
        this.end_pos = end_pos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDp_message() {
        return dp_message;
    }

    public void setDp_message(int dp_message) {
        this.dp_message = dp_message;
    }

    public String getRec_node_type() {
        return rec_node_type;
    }

    public void setRec_node_type(String rec_node_type) {
        this.rec_node_type = rec_node_type;
    }

    public String getMono_tone() {
        return mono_tone;
    }

    public void setMono_tone(String mono_tone) {
        this.mono_tone = mono_tone;
    }

    /**
     * Duration in the same 10 ms units, so 25 means 250 ms.
     */
    public int getTime_len() {
        return time_len;
    }

    public void setTime_len(int time_len) {
        this.time_len = time_len;
    }

    public int getIs_yun() {
        return is_yun;
    }

    public void setIs_yun(int is_yun) {
        this.is_yun = is_yun;
    }

    public int getPerr_msg() {
        return perr_msg;
    }

    public void setPerr_msg(int perr_msg) {
        this.perr_msg = perr_msg;
    }

    /**
     * Strings are wrapped in single quotes and ints are printed bare, so a null content shows as
     * content='null'.
     */
    @Override
    public String toString() {
        return "Phone{" +
                "beg_pos=" + beg_pos +
                ", end_pos=" + end_pos +
                ", content='" + content + '\'' +
                ", dp_message=" + dp_message +
                ", rec_node_type='" + rec_node_type + '\'' +
                ", mono_tone='" + mono_tone + '\'' +
                ", time_len=" + time_len +
                ", is_yun=" + is_yun +
                ", perr_msg=" + perr_msg +
                '}';
    }
}
