/*
 * Pairs an error code with its message; only the message can be read back.
 */
package com.iflytek.bla.vo.net.base;

/**
 * 错误：服务器的 ret/err，或本地的错误码和提示
 */
public class BLAError {

	private int code;
	private String msg;

	public BLAError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
