/*
 * Matches greedily and, on a mismatch, backtracks only to the most recent star, in one pass
 * without recursion.
 */
package com.vellelia.yigo.tools.wildcard;

/**
 * 通配符匹配：模式中*匹配任意个字符（含零个），?匹配一个字符，其余字符须逐个相同。
 */
public class WildcardUtil {

	/**
	 * 判断字符串是否与模式匹配
	 * @param str 字符串
	 * @param pattern 模式
	 * @return 整个字符串与模式匹配时为true
	 */
	public static boolean isMatch(String str, String pattern) {
		// A null on either side never matches, not even null against null.
		if (str == null || pattern == null) {
			return false;
		}
		int s = 0, p = 0;
		int starP = -1, starS = 0;
		int sLen = str.length(), pLen = pattern.length();
		while (s < sLen) {
			if (p < pLen && (pattern.charAt(p) == '?' || pattern.charAt(p) == str.charAt(s))) {
				s++;
				p++;
			} else if (p < pLen && pattern.charAt(p) == '*') {
				// 记下*的位置，先让它匹配零个字符
				starP = p++;
				starS = s;
			} else if (starP >= 0) {
				// 不匹配时让上一个*多吞一个字符再试
				p = starP + 1;
				s = ++starS;
			} else {
				return false;
			}
		}
		// Trailing stars match nothing, so "ab*" matches "ab", and an empty string matches only an
		// empty pattern or one made only of stars.
		while (p < pLen && pattern.charAt(p) == '*') {
			p++;
		}
		return p == pLen;
	}
}
