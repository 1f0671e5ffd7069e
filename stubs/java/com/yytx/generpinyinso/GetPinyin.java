/*
 * Stand-in for the pinyin library com.yytx.generpinyinso, which no registry serves here. Only what the game calls:
 * Num2Symbol turns one numbered syllable ("xue2", "lv4", "ma0") into tone-marked pinyin ("xué", "lǜ", "ma") by the
 * usual placement rule: a or e takes the mark, else the o of "ou", else the last vowel. Text without a tone digit is
 * returned with v written as ü.
 */
package com.yytx.generpinyinso;

public class GetPinyin {

	private static final String VOWELS = "aeiouü";
	private static final String[][] MARKED = {
			{"ā", "á", "ǎ", "à"}, {"ē", "é", "ě", "è"}, {"ī", "í", "ǐ", "ì"},
			{"ō", "ó", "ǒ", "ò"}, {"ū", "ú", "ǔ", "ù"}, {"ǖ", "ǘ", "ǚ", "ǜ"}};

	public String Num2Symbol(String syllable) {
		if (syllable == null || syllable.length() == 0) {
			return "";
		}
		char last = syllable.charAt(syllable.length() - 1);
		String letters = (Character.isDigit(last) ? syllable.substring(0, syllable.length() - 1) : syllable)
				.replace('v', 'ü').replace('V', 'Ü');
		int tone = Character.isDigit(last) ? last - '0' : 0;
		if (tone < 1 || tone > 4) {
			return letters;
		}
		String lower = letters.toLowerCase();
		int at;
		if (lower.indexOf('a') >= 0) {
			at = lower.indexOf('a');
		} else if (lower.indexOf('e') >= 0) {
			at = lower.indexOf('e');
		} else if (lower.contains("ou")) {
			at = lower.indexOf("ou");
		} else {
			at = -1;
			for (int i = lower.length() - 1; i >= 0 && at < 0; i--) {
				if (VOWELS.indexOf(lower.charAt(i)) >= 0) {
					at = i;
				}
			}
		}
		if (at < 0) {
			return letters;
		}
		String marked = MARKED[VOWELS.indexOf(lower.charAt(at))][tone - 1];
		if (Character.isUpperCase(letters.charAt(at))) {
			marked = marked.toUpperCase();
		}
		return letters.substring(0, at) + marked + letters.substring(at + 1);
	}
}
