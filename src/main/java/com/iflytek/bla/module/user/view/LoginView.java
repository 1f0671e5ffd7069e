/*
 * Callbacks a login screen receives: an error, a failure, or a success carrying update
 * information.
 */
package com.iflytek.bla.module.user.view;

import com.iflytek.bla.vo.net.UpdateDate;
import com.iflytek.bla.vo.net.base.BLAError;

public interface LoginView {
	
	void error(BLAError blaError);
	
	void loginFail();
	
	void loginSuccess(UpdateDate updateDate);
	
}
