/*
 * Callback contract: failure without details, or success delivering a GradeViewBean.
 */
package com.iflytek.bla.module.grade.view;

public interface GainGradeInformationfView {
    void onFailure();
    void onSuccess(GradeViewBean gradeViewBean);
}
