/*
 * Converts Chinese characters to tone-marked pinyin through pinyin4j, and checks strings of
 * tone-numbered pinyin syllables.
 */
package com.iflytek.bla.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class BLAPinYinUtils {

	/**
	 * 获取单个字的拼音和声调
	 * @param content
	 * @return
	 */
	public static String getPinyinAndShengdiao(char content){
		HanyuPinyinOutputFormat format  = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		String[] pinyinArray = null;
		try {
			pinyinArray = PinyinHelper.toHanyuPinyinStringArray(content,format);
		} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
			badHanyuPinyinOutputFormatCombination.printStackTrace();
		}
		// pinyin4j returns null for characters with no Hanyu reading, so those give null. For a
		// character with several readings, only the first is kept.
		return pinyinArray != null ? pinyinArray[0] : null;
	}

	/**
	 * 获取多个字的拼音和声调
	 * @param content
	 * @return
	 */
	public static String[] getPinyinFromArray(char[] content){
		String[] pinyins = new String[content.length];
		for (int i = 0; i < content.length; i++) {
			// Each slot gets the result for the same position, so non-Chinese characters leave
			// null entries.
			pinyins[i] = getPinyinAndShengdiao(content[i]);
		}
		return pinyins;
	}

	/**
	 * 检查拼音是否符合标准
	 */
	public static boolean isFormatType(String str) {
		boolean flag = false;
		// Every #-separated piece must start with a letter and end with a digit. "ma3#hao3" passes
		// and "ma3#hao" fails. An empty string also fails, because it splits into one empty piece.
		String[] s = str.split("#");
		String reg = "^[a-zA-Z].*\\d$";
		Pattern pattern = Pattern.compile(reg);
		for (String sub : s) {
			Matcher matcher = pattern.matcher(sub);
			flag = matcher.find();
			if (!flag) {
				return false;
			}
		}
		return true;
	}

}
