/*
 * Screen callbacks that modules use to show or hide loading, report errors and signal an invalid
 * token.
 */
package com.iflytek.bla.module.common.view;

import com.iflytek.bla.vo.net.base.BLAError;

public interface BaseView {
    public void showLoading(String msg);

    public void hideLoading();

    public void showError(String msg);


    public void showError(BLAError err);

    public void tokenInvalid ();
}
