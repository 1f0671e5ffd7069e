/*
 * One syllable of a result: its text, symbol, node type, a status code and its Phone list. No
 * field is checked or derived; whatever the setters receive is returned as is.
 */
package com.iflytek.bla.speech_7sUtil.bean;

import java.util.ArrayList;

/**
 * 7s评测结果中的一个音节（一个汉字）
 */
public class Syll {
    private String content;
    private String symbol;//带调号的拼音，例如 "ni3"
    private String rec_node_type;
    /**
     * The setter stores any int. The values listed here are read and interpreted only by callers.
     */
    private int dp_message;//0 已读，16 未读；调用方丢弃 32、64 的音节，把 128 当作 16
    private ArrayList<Phone> phones;//[0] 声母，[1] 韵母

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getRec_node_type() {
        return rec_node_type;
    }

    public void setRec_node_type(String rec_node_type) {
        this.rec_node_type = rec_node_type;
    }

    public int getDp_message() {
        return dp_message;
    }

    public void setDp_message(int dp_message) {
        this.dp_message = dp_message;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }
}
