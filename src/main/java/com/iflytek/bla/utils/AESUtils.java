/*
 * Encrypts a string with AES under a fixed key and returns Base64 text. encode builds a new Cipher
 * on every call, so no state is shared between calls.
 */
package com.iflytek.bla.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录密码加密：AES/ECB/PKCS5Padding，UTF-8，结果为 Base64（不换行）。
 * 同一明文总是得到同一密文，所以存下的密文可以原样用于自动登录；服务器用同一密钥解密后比对密码。
 */
public class AESUtils {

	/**
	 * 与服务器约定的 16 字节密钥
	 */
	private static final String KEY = "BlpBgjyvRtwBgz01";

	public static String encode(String content) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		// PKCS5 padding always adds 1 to 16 bytes. A 5-byte UTF-8 input therefore becomes 16
		// cipher bytes, which encode to 24 Base64 characters.
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
