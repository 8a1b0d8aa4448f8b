/*
 * Builds a key from the prefix followed by one more than the largest all-digit suffix that follows
 * that prefix among the list entries' toString values.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 生成基于数据对象的唯一标识的工具类
 * 
 */
public class UniqueKeyUtil {

	/**
	 * 生成基于数据对象的唯一标识
	 * @param list 对象的列表
	 * @param str 相同的字符串部分
	 */
	public static String getKey(List<?> list, String  str) {
		int maxKey = 0;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			// Example: entries "Table1", "Table3" and "TableX" with prefix "Table" give "Table4";
			// an empty list gives "Table1".
			String tb = list.get(i).toString();
			if (tb.contains(str) && tb.startsWith(str)) {
				int index = tb.indexOf(str);
				String str1 = tb.substring(index + str.length());
				if (isNumeric(str1)) {
					// A digit suffix beyond int range makes parseInt throw NumberFormatException.
					int temp = Integer.parseInt(str1);
					if (maxKey < temp) {
						maxKey = temp;
					}
				}
			}
		}
		return str + (maxKey + 1);
	}
	/**
	 * 判断字符串是否全部由数字组成
	 * @param str 需要判断的字符串
	 * @return 返回真表示是全部由数字组成的非空字符串，返回假表示不是
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("\\d+");
		return pattern.matcher(str).matches();
	}
	
}
