/*
 * Receives UploadTestMessageModule's raw reply string on success, or a fail call with no detail.
 */
package com.iflytek.bla.module.test.view;

public interface UploadTestMessageView {

    void getUploadMsgSuccess(String uploadMsgBean);

    void getUploadMsgFail();
}
