/*
 * Serializable holder of a single mutable name string, read and changed through its getter and
 * setter.
 */
package com.iflytek.bla.dcbean;

import java.io.Serializable;

/**
 * 作为 Fragment 参数 "name" 传递的名字
 */
public class SBie implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
