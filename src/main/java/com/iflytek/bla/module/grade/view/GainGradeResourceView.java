/*
 * Callback contract: failure without details, or success delivering a GradeResourceBean.
 */
package com.iflytek.bla.module.grade.view;

public interface GainGradeResourceView {
    void onFailure();
    void onSuccess(GradeResourceBean gradeViewBean);
}
