/*
 * Formats numbers with the default locale's NumberFormat.
 */
package com.iflytek.bla.utils;

import java.text.NumberFormat;

public class BLANumUtils {
	/**
	 * Returns the remainder, not the quotient: 7 and 3 give "1". A zero denominator throws
	 * ArithmeticException.
	 */
	public static String getRateFormat(long molecule, long denominator) { //两个数相除取余
		NumberFormat numberformat = NumberFormat.getInstance();
		numberformat.setMaximumFractionDigits(2);//先格式化小数部分
		return numberformat.format(
				molecule % denominator);
	}
	/**
	 * Rounds the percentage to a whole number: 1 over 3 gives 33.33…, formatted as "33".
	 */
	public static String getRateFormat(double molecule, double denominator) { //两个数相除的百分比
		NumberFormat numberformat = NumberFormat.getInstance();
		numberformat.setMaximumFractionDigits(0);//先格式化小数部分
		return numberformat.format(molecule / denominator *
				100);
	}
}
