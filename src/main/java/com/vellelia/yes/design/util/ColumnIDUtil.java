/*
 * Converts between zero-based column indexes and spreadsheet-style letter IDs, and finds where
 * letters end in cell references.
 */
package com.vellelia.yes.design.util;

public class ColumnIDUtil {
	public static String toColumnID(int idx) {
		int ceil = idx / 26;
		int mod = idx % 26;
		int tmp = ceil;
		String result = (char) (mod + 65) + "";
		while (ceil != 0) {
			ceil = tmp / 26;
			mod = tmp % 26;
			tmp = ceil;
			// Higher letters are one-based: index 26 gives ceil 1, so "A" is prepended to "A",
			// giving "AA".
			result = (char) (mod + 65 - 1) + result;
		}
		return result;
	}

	public static int toColumnIndex(String columnID) {
		int len = columnID.length();
		int idx = 0;
		for (int i = len - 1; i >= 0; i--) {
			char c = columnID.charAt(len - i - 1);
			if (i == 0) {
				idx += (int) c - 65;
			} else {
				// Earlier letters count one-based times a power of 26: "AA" gives 1*26 + 0 = 26.
				idx += ((int) c - 65 + 1) * sqr(26, i);
			}
		}
		return idx;
	}

	private static int sqr(int a, int n) {
		if (n == 0) {
			return 1;
		}
		int t = a;
		for (int i = 0; i < n - 1; i++) {
			t *= a;
		}
		return t;
	}

	public static int getSeparatorPos(String c) {
		int pos = -1;
		int len = c.length();
		for (int i = 0; i < len; i++) {
			if (Character.isDigit(c.charAt(i))) {
				// "AB12" gives 1, the last letter; -1 when there is no digit.
				pos = i - 1;
				break;
			}
		}
		return pos;
	}
}
