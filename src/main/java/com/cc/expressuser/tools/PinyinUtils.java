/*
 * Turns Chinese text into lowercase, toneless pinyin with pinyin4j, either as full syllables or as
 * first letters only. Each character is looked up alone. A character with several readings uses
 * the first one, and one with no reading is copied unchanged: "北京A" gives "beijingA" and "bjA". A
 * null src throws.
 */
package com.cc.expressuser.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j)
 */
public class PinyinUtils {

	/** 全拼, 非汉字原样保留 */
	public static String getPingYin(String src) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] readings = readings(c);
			pinyin.append(readings == null ? String.valueOf(c) : readings[0]);
		}
		return pinyin.toString();
	}

	/** 每个字的首字母, 非汉字原样保留 */
	public static String converterToFirstSpell(String src) {
		StringBuilder spell = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] readings = readings(c);
			spell.append(readings == null ? c : readings[0].charAt(0));
		}
		return spell.toString();
	}

	private static String[] readings(char c) {
		// The format is rebuilt for every character; the catch turns the library's checked
		// exception into null, so that character is kept as is.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return readings == null || readings.length == 0 ? null : readings;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
