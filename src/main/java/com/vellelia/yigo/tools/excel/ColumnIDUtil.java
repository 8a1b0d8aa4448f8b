/*
 * Converts between zero-based column numbers and spreadsheet-style letter column IDs, and finds
 * where the letters end in a cell ID.
 */
package com.vellelia.yigo.tools.excel;

/**
 * 表格列号与列标识（A、B、...、Z、AA、AB、...）的互换，单元格标识为列标识后接行号，如B3。
 */
public class ColumnIDUtil {

	/**
	 * 列号转为列标识
	 * @param index 从0开始的列号
	 * @return 列标识，0为A，25为Z，26为AA
	 */
	public static String toColumnID(int index) {
		StringBuilder sb = new StringBuilder();
		// This is base 26 with digits 1 to 26 and no zero: index 27 gives n 28, rem 1 for B, then
		// n 1, rem 0 for A, so "AB"; a negative index gives an empty string.
		int n = index + 1;
		while (n > 0) {
			int rem = (n - 1) % 26;
			sb.insert(0, (char) ('A' + rem));
			n = (n - 1) / 26;
		}
		return sb.toString();
	}

	/**
	 * 列标识转为列号
	 * @param columnID 列标识（不区分大小写）
	 * @return 从0开始的列号
	 */
	public static int toColumnIndex(String columnID) {
		int n = 0;
		for (int i = 0, len = columnID.length(); i < len; i++) {
			// Each letter counts 1 to 26, so "AB" gives 1*26+2=28 and the result is 27; characters
			// are not checked to be letters.
			n = n * 26 + (Character.toUpperCase(columnID.charAt(i)) - 'A' + 1);
		}
		return n - 1;
	}

	/**
	 * 单元格标识中列标识与行号的分界
	 * @param cellID 单元格标识，如AB12
	 * @return 列标识最后一个字母的位置；不是"字母+数字"形式时为-1
	 */
	public static int getSeparatorPos(String cellID) {
		if (cellID == null) {
			return -1;
		}
		int len = cellID.length();
		int i = 0;
		while (i < len && isLetter(cellID.charAt(i))) {
			i++;
		}
		if (i == 0 || i == len) {
			return -1;
		}
		for (int j = i; j < len; j++) {
			if (!Character.isDigit(cellID.charAt(j))) {
				return -1;
			}
		}
		// For "AB12" the letters stop before position 2, so 1 is returned, while "AB" or "12" give
		// -1.
		return i - 1;
	}

	private static boolean isLetter(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}
}
