/*
 * Subclass that adds nothing and forwards both constructor arguments to its parent.
 */
package com.iflytek.bla.vo;

/**
 * 与 vo.memory.Recorder 相同的录音记录（两个包名都被引用）
 */
public class Recorder extends com.iflytek.bla.vo.memory.Recorder {

    public Recorder(float time, String filePathString) {
        super(time, filePathString);
    }
}
