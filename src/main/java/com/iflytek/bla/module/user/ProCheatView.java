/*
 * Callback pair that receives ProCheatModule's raw server response or a failure signal.
 */
package com.iflytek.bla.module.user;

public interface ProCheatView {
	void getProCheatSuccess(String result);
	void getProCheatFailure();
}
