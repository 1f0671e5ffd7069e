package com.iflytek.bla.module.user;

/**
 * The JSON inside PayStatusBean.data: payStatus (2 or more = paid, 1 = must recharge) and the
 * speech-evaluation type.
 */
public class StatueBean {

	private int payStatus;
	private String evalType;

	public int getPayStatus() {
		return payStatus;
	}

	public String getEvalType() {
		return evalType;
	}
}
