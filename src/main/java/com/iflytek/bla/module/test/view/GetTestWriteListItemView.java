/*
 * GetTestWriteListItemModule notifies this view, calling one of its two methods after hideLoading.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.bean.MockExamPaper;

public interface GetTestWriteListItemView {

    void getTestWriteListItemSuccess(MockExamPaper person);

    void getTestWriteListItemFail();
}
