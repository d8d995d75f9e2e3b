/*
 * Counts width units: chars below 128 add 1, others add 2, so "a汉" gives 3 and null gives 0.
 */
package com.obsalia.utils;

public class StringUtils {

	/**
	 * 计算字符条目数：ASCII 字符计 1，其他字符（如汉字）计 2
	 */
	public static int getCharacterNum(String content) {
		int num = 0;
		if (content != null) {
			for (int i = 0; i < content.length(); i++) {
				num += content.charAt(i) < 128 ? 1 : 2;
			}
		}
		return num;
	}
}
