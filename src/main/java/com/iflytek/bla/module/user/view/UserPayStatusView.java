/*
 * Pay-status callbacks: success carrying a PayStatusBean, or failure with no details.
 */
package com.iflytek.bla.module.user.view;

import com.iflytek.bla.module.user.PayStatusBean;

public interface UserPayStatusView {

    void getPayStatusSuccess(PayStatusBean payStatusBean);

    void getPayStatusFail();
}
