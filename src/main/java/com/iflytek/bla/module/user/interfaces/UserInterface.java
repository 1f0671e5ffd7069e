/*
 * Contract, implemented by UserModule, for logging in with credentials, version and isMd5.
 */
package com.iflytek.bla.module.user.interfaces;

public interface UserInterface {

    void login(String userName, String userPwd, int version ,boolean isMd5);

}
