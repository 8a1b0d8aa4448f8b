/*
 * Splits strings on any of the delimiter characters and tests for blank text.
 */
package com.vellelia.yes.dev.graph.base.util;

import java.util.StringTokenizer;

/**
* 拆分字符串
* 
* 
*/
public class StringUtil {
	public static String[] split(String str, String delim) {
		return split(str, delim, false);
	}
	
	/**
	 * StringTokenizer treats each character of delim as a delimiter and skips empty tokens, so
	 * "a,,b" gives {"a","b"}. A null string gives an empty array, and returnDelims=true also
	 * returns each delimiter as a token.
	 */
	public static String[] split(String str, String delim, boolean returnDelims) {
		if(str == null){
			str = "";
		}
		
		StringTokenizer st = new StringTokenizer(str, delim, returnDelims);
		String[] array = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens()){
			array[i++] = st.nextToken();
		}
		return array;
	}
	public static boolean isBlankOrNull(String str){
		// Text made only of characters at or below space counts as blank after trim.
		return str == null || str.trim().length() == 0;
	}
}
