/*
 * Maps a 0–100 spoken score to a point band.
 */
package com.iflytek.bla.utils;

public class BLAPointUtil {

	/**
	 * 获取口语的分数
	 * 0(0-30) 1(30-40) 2(40-50) 3(50-60) 4(60-70) 5(70-80) 6(80-90) 10(90-100)
	 * @param sc
	 * @return
	 */
	public static int getSpokenPoint(float sc){
		// Anything below 30, including negatives and NaN, stays 0. A score of 85 falls in 80–90
		// and gives 6, while 90 and above jumps to 10.
		int p = 0;
		if (sc >= 90) {
			p = 10;
		} else 	if (sc >= 80 && sc < 90) {
			p = 6;
		} else	if (sc >= 70 && sc < 80) {
			p = 5;
		} else	if (sc >= 60 && sc < 70) {
			p = 4;
		} else	if (sc >= 50 && sc < 60) {
			p = 3;
		} else	if (sc >= 40 && sc < 50) {
			p = 2;
		} else	if (sc >= 30 && sc < 40) {
			p = 1;
		}
		return p;
	}
	
}
