/*
 * Receives the raw response body from UploadPracticeMessageModule, or a failure.
 */
package com.iflytek.bla.module.grade.view;

/**
 *上传测试结果的View
 */

public interface UploadPracticeMessageView {
    void  getUploadPracticeMsgSuccess(String json);

    void getUploadPracticeMsgFail();
}
