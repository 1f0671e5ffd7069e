/*
 * Receives PassageReviewModule's raw scoring reply on success, or a fail call with no detail.
 */
package com.iflytek.bla.module.test.view;

public interface PassageReviewView {

    void getPassageReviewSuccess(String passageReviewBean);

    void getPassageReviewFail();
}
