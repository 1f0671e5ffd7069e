/*
 * Callback signalling that user information was fetched successfully.
 */
package com.iflytek.bla.module.user.view;

public interface UserInfoView {

    void getInfoSuccess();

}
