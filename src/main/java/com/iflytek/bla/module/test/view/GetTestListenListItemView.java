/*
 * Callback pair: success with a MockExamPaper, or fail with no detail.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.bean.MockExamPaper;

public interface GetTestListenListItemView {

    void getTestListenListItemSuccess(MockExamPaper person);

    void getTestListenListItemFail();
}
