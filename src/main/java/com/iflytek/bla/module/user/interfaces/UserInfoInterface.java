/*
 * Contract for fetching user information from a name and password.
 */
package com.iflytek.bla.module.user.interfaces;

public interface UserInfoInterface {

    void getInfo(String userName, String userPwd);

}
