/*
 * Callback pair: success with a TestListBean, or fail with no detail.
 */
package com.iflytek.bla.module.test.view;

import com.iflytek.bla.module.test.TestListBean;

public interface GetTestListView {

    void getTestListSuccess(TestListBean testListBean);

    void getTestListFail();
}
