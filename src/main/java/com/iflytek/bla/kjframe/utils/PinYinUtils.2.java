package com.iflytek.bla.kjframe.utils;

import android.util.Log;
import java.util.Hashtable;

public class PinYinUtils {
	private static Hashtable htPy = getHtpy();

	/**
	 * Returns initial plus final for a toned syllable such as "huar1", or "" when no entry matches
	 * even after the u/v retry.
	 */
	public static String getSYmu(String pinyinStr) {
		boolean isR = false;
		int pinyinLength = pinyinStr.length();
		String sym = "";
		try {
			// An "r" before the tone digit marks erhua; strip it before the lookup
			if (pinyinLength > 3 && String.valueOf(pinyinStr.charAt(pinyinLength - 2)).equals("r")) {
				isR = true;
				// Removes every "r", so "huar1" (length 5, index 3 is "r") looks up "hua1".
				pinyinStr = pinyinStr.replace("r", "");
			}
			pinyinBean pyBean = (pinyinBean) htPy.get(pinyinStr);
			
			if (pyBean == null) {
				// Only one swap is tried: a key containing "u" has all its "u" turned into "v";
				// otherwise all "v" become "u".
				if (pinyinStr.contains("u")) {
					pinyinStr = pinyinStr.replace("u", "v");
					pyBean = (pinyinBean) htPy.get(pinyinStr);
				} else if (pinyinStr.contains("v")) {
					pinyinStr = pinyinStr.replace("v", "u");
					pyBean = (pinyinBean) htPy.get(pinyinStr);
				}
			}

			
			String s = pyBean.getSm();
			String y = pyBean.getYm();
			if (isR) {
				// The erhua mark is appended to the final with two spaces, so final "ua" becomes
				// "ua  r".
				y = y + "  r";
			}
			sym = s + y;
		} catch (NullPointerException e) {
			Log.e("PinYinUtils", "NullPointerException!");
		}
		return sym;
	}

	/**
	 * Same erhua handling but no u/v retry; returns only the initial, or "" when lookup fails.
	 */
	public static String getS(String pinyin) {
		boolean isR = false;
		int pinyinLength = pinyin.length();
		String sym = "";
		int i = pinyinLength - 2;
		try {
			if (pinyinLength > 3 && String.valueOf(pinyin.charAt(i)).equals("r")) {
				isR = true;
				pinyin = pinyin.replace("r", "");
			}
			pinyinBean pyBean = (pinyinBean) htPy.get(pinyin);
			sym = pyBean.getSm();
			String y = pyBean.getYm();
			if (isR) {
				y = y + "  r";
			}
			String s = sym + y;
		} catch (NullPointerException e) {
			Log.e("PinYinUtils", "NullPointerException!");
		}
		return sym;
	}

	/**
	 * Returns only the final, including any "  r" mark; "" when lookup fails.
	 */
	public static String getY(String pinyin) {
		boolean isR = false;
		int pinyinLength = pinyin.length();
		String sym = "";
		int i = pinyinLength - 2;
		try {
			if (pinyinLength > 3 && String.valueOf(pinyin.charAt(i)).equals("r")) {
				isR = true;
				pinyin = pinyin.replace("r", "");
			}
			pinyinBean pyBean = (pinyinBean) htPy.get(pinyin);
			String s = pyBean.getSm();
			sym = pyBean.getYm();
			if (isR) {
				sym = sym + "  r";
			}
			String full = s + sym;
		} catch (NullPointerException e) {
			Log.e("PinYinUtils", "NullPointerException!");
		}
		return sym;
	}
	
		private static class pinyinBean {
			private String sm;
			private String ym;

			private String getSm() {
				return sm;
			}

			private void setSm(String sm) {
				this.sm = sm;
			}

			private String getYm() {
				return ym;
			}

			private void setYm(String ym) {
				this.ym = ym;
			}

		}

}
