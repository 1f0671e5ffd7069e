/*
 * One page of the test-set list: the page count, the number of this page and its entries.
 */
package com.iflytek.bla.vo.net;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 口语测试案例的分页列表
 */
public class SpokenListDate implements Serializable {

    private int pages;
    private int pageNum;
    /**
     * Stays null if the reply has no list, so callers must check before iterating.
     */
    private ArrayList<SpokenCase> list;

    public int getPages() {
        return pages;
    }

    public int getPageNum() {
        return pageNum;
    }

    public ArrayList<SpokenCase> getList() {
        return list;
    }
}
