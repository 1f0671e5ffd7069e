/*
 * Callback pair reporting a download outcome: success with a path, or failure.
 */
package com.iflytek.bla.module.grade.view;

public interface DowanLoadPdfView {
    void downLoadSuc(String path);
    void downLoadFail();

}
