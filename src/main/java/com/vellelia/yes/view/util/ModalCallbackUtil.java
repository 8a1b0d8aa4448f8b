/*
 * Splits a callback string of the form "KEY:{body},KEY2:{body}" into a map from trimmed key to the
 * text inside each outermost brace pair, keeping nested braces intact. main prints the map for a
 * sample string.
 */
package com.vellelia.yes.view.util;

import java.util.HashMap;

public class ModalCallbackUtil {

	public static final HashMap<String, String> split(String callBack) {
		// Stays null for null or empty input, or when no top-level brace pair closes.
		HashMap<String, String> resultMap = null;
		if(callBack != null && !callBack.isEmpty()) {
			String key = "", value = "";
			// 花括号嵌套深度
			int deepth = 0;
			int stepStartIndex = 0;
			char curChar;
			String lastStr;
			int len = callBack.length();
			for(int i = 0; i < len; i++) {
				curChar = callBack.charAt(i);
				// Only separators at depth 0 count, so colons, commas and brackets inside braces
				// are ignored. Example: "YES:{a{b}c},NO:{d}" maps YES to "a{b}c" and NO to "d".
				if(curChar == ':' && deepth == 0) {
					lastStr = callBack.substring(stepStartIndex, i);
					key = lastStr.trim();
				} else if(curChar == ',' && deepth == 0) {
					stepStartIndex = i + 1;
				} else if(curChar == '{') {
					if(deepth == 0) {
						stepStartIndex = i + 1;
					}
					deepth++;
				} else if(curChar == '}') {
					deepth--;
					if(deepth == 0) {
						// The body excludes its outer braces. A repeated key overwrites the
						// earlier body.
						value = callBack.substring(stepStartIndex, i);
						if(resultMap == null) {
							resultMap = new HashMap<String, String>();
						}
						resultMap.put(key, value);
					}
				}
			}
		}
		return resultMap;
	}
	
	public static void main(String[] args) {
		String callback = "\t\t\t\t\tYES:{Container.DeleteData()&{yes:aaaa,no:bbb,cancel:[{aaaa:1111},{bbbb:2222}]}RefreshDictView('DictView',Container.GetDataObjectKey(),Container.GetOID(),Container.GetInitOperationState());\t},\t\t\t\tNO:{RefreshDictView('DictView',Container.GetDataObjectKey(),Container.GetOID(),Container.GetInitOperationState());}";
		HashMap<String, String> map = ModalCallbackUtil.split(callback);
		for(String k : map.keySet()) {
			System.out.println("key: " + k + "\nvalue:" + map.get(k));
		}
	}
}
