/*
 * Receives the UpgradeResourceModule outcome: a parsed MockExamPaper on success, or a bare
 * failure.
 */
package com.iflytek.bla.module.grade.view;

import com.iflytek.bla.module.test.bean.MockExamPaper;

public interface UpgradeResourceView {
    void onUpgradeResourceSuccess(MockExamPaper mockExamPaper);
    void onUpgradeResourceFailure();
}
