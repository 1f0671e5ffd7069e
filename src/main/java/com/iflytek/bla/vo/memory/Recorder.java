/*
 * Pairs a recording's length with its file path; only the path can be read back, and neither value
 * changes.
 */
package com.iflytek.bla.vo.memory;

/**
 * 一次录音：时长（秒）和录音文件路径
 */
public class Recorder {

    private float time;
    private String filePathString;

    public Recorder(float time, String filePathString) {
        this.time = time;
        this.filePathString = filePathString;
    }

    public String getFilePathString() {
        return filePathString;
    }
}
