/*
 * Callback pair: success with one MockExamPaper, or fail with no detail.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.bean.MockExamPaper;

public interface GetTestListItemView {

    void getTestListItemSuccess(MockExamPaper person);

    void getTestListItemFail();
}
