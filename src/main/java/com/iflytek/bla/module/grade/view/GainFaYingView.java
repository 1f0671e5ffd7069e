/*
 * Callback contract: failure without details, or success delivering a FaYingDataBean.
 */
package com.iflytek.bla.module.grade.view;

public interface GainFaYingView {
    void onFailure();

    void onSuccess(FaYingDataBean faYingDataBean);
}
