/*
 * Holds a zero-based page number and a page size; getLimitStart multiplies them, so page 2 of size
 * 10 starts at offset 20.
 */
package com.iflytek.bla.db.common.dao;

import java.io.Serializable;

public class Limit implements Serializable {
    /**
     * 开始页码
     */
    private int pageNum;

    /**
     * 返回的数据条数
     */
    private int pageSize;

    public Limit(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getLimitStart() {
        return pageNum * pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

}
