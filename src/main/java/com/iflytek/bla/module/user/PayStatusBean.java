package com.iflytek.bla.module.user;

/**
 * Whole reply of User/Get/Status.sec. data is a JSON string holding a StatueBean.
 */
public class PayStatusBean {

	private String data;

	public String getData() {
		return data;
	}
}
