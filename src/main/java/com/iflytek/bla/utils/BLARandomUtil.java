/*
 * Shuffles a string array in place and returns the same array.
 */
package com.iflytek.bla.utils;

import java.util.Date;
import java.util.Random;

public class BLARandomUtil {

	/**
	 * 随机排序
	 * @param sArr
	 * @return
	 */
	public static String[] strSort(String[] sArr) {
		// Null or single-element arrays come back untouched. Otherwise each index swaps with a
		// random index from a time-seeded Random.
		if(sArr != null && sArr.length > 1) {
			Random random = new Random(new Date().getTime());
			for (int i = 0; i < sArr.length; i++) {
				int randomIndex = random.nextInt(sArr.length);
				String tempArr = sArr[i];
				sArr[i] = sArr[randomIndex];
				sArr[randomIndex] = tempArr;
			}
		}
		return sArr;
	}
	
}
