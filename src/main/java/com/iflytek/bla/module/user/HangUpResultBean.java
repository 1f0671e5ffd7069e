package com.iflytek.bla.module.user;

/**
 * Reply of antiCheating/proCheating.sec: data is how many times the user was caught idle today.
 */
public class HangUpResultBean {

	private int data;

	public int getData() {
		return data;
	}
}
