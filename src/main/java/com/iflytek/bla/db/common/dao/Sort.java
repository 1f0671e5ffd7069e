/*
 * Holds one ordering rule for a query: a field name, a direction byte and an optional display
 * label. The direction is turned into an SQL keyword by getTypeString and getOppositeTypeString,
 * and changeSortBy flips it in place. Setters return the same instance so calls can be chained.
 */
package com.iflytek.bla.db.common.dao;

import java.io.Serializable;

/**
 * @description: 定义排序字段和排序规则
 */
public class Sort implements Serializable {
    private static final long serialVersionUID = 1L;

    public final static byte DEFAULT = 0;// 默认排序

    public final static byte ASC = 1;// 升序

    public final static byte DESC = 2;// 降序

    private String fieldName;

    /**
     * Every constructor leaves this as ASC except the label constructor, which sets DEFAULT.
     */
    private byte type = ASC;// 默认升序

    private String label;// 排序字段显示名

    public Sort() {
    }

    public Sort(String fieldName) {
        this.fieldName = fieldName;
        this.type = ASC;
    }

    public Sort(String fieldName, byte type) {
        this.fieldName = fieldName;
        this.type = type;
    }

    /**
     * Unlike the other constructors, this one sets DEFAULT, so getOppositeTypeString yields an
     * empty string for it.
     */
    public Sort(String fieldName, String label) {
        this.fieldName = fieldName;
        this.label = label;
        this.type = DEFAULT;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Sort setFieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    public String getFieldSuffixName() {
        // Returns the text after the first dot, e.g. "u.name" gives "name". With no dot, indexOf
        // is -1 and the whole name comes back. A null fieldName throws NullPointerException.
        return fieldName.substring(fieldName.indexOf(".") + 1);
    }

    public void changeSortBy() {
        // Only ASC turns into DESC; DEFAULT and any unknown value turn into ASC.
        if (this.type == ASC) {
            this.type = DESC;
        } else {
            this.type = ASC;
        }
    }

    /**
     * 获取关键字描述
     *
     * @return
     */
    public String getTypeString() {
        // Only ASC maps to "ASC"; DEFAULT, DESC and any other byte all map to "DESC".
        return type == DEFAULT ? "DESC" : type == ASC ? "ASC" : type == DESC ? "DESC" : "DESC";
    }

    /**
     * 获取关键其他 关键字描述
     *
     * @return
     */
    public String getOppositeTypeString() {
        // DEFAULT and unknown values have no opposite and give an empty string.
        return type == DEFAULT ? "" : type == ASC ? "DESC" : type == DESC ? "ASC" : "";
    }

    public Sort setType(byte type) {
        this.type = type;
        return this;
    }

    public byte getType() {
        return type;
    }

    public boolean isAsc() {
        return type == ASC;
    }

    public boolean isDesc() {
        return type == DESC;
    }

    public boolean isDefault() {
        return type == DEFAULT;
    }

    public Sort setAsc() {
        this.type = ASC;
        return this;
    }

    public Sort setDesc() {
        this.type = DESC;
        return this;
    }

    public Sort setDefault() {
        this.type = DEFAULT;
        return this;
    }

    public Sort setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }
}
