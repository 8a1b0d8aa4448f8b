/*
 * Generates component keys of the form base name plus sequence number, and wraps plain add, remove
 * and contains calls on a key list. getKey matches keys case-insensitively against the base name.
 * It keeps only those whose remainder is all digits and returns the base name followed by the
 * highest such number plus one.
 */
package com.vellelia.yes.dev.formdesign2.ui.common;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 组件key默认为组件基本信息+组件序号
 * 辅助验证加入组件时key是否重复
 */
public class UniqueKeyUtil {
	public static String getKey(List<?> keySet,String initKey) {
		int maxNum = 0;
		for(int i=0;i<keySet.size();i++){
			String metaKey=keySet.get(i).toString();
			String metaKeyLower=metaKey.toLowerCase();
			String initKeyLower=initKey.toLowerCase();
			// Example: initKey "Dict" with keys ["dict1", "Dict3", "DictA", "MyDict2"] gives
			// "Dict4". "MyDict2" contains the text but does not start with it, and "DictA" has no
			// digit suffix. An empty list gives "Dict1".
			if(metaKeyLower.contains(initKeyLower)) {
				if(metaKeyLower.startsWith(initKeyLower)) {
					int index= metaKeyLower.indexOf(initKeyLower);
					// startsWith makes index 0. The suffix is cut from the original-case key.
					String NumStr=metaKey.substring(index+initKey.length());	
					// A key equal to initKey leaves an empty suffix, which fails \d+ and is
					// skipped.
					if(isNumeric(NumStr)) {
						// A digit suffix too large for int makes parseInt throw
						// NumberFormatException.
						int num=Integer.parseInt(NumStr);
						if(maxNum<num) {
							maxNum=num;
						}
					}
				}
			}
		}
		return  initKey+(maxNum+1);
	}
	
	public static boolean isNumeric(String str){  
	   // matches() requires the whole string to be digits. The pattern is compiled again on every
	   // call.
	   Pattern pattern = Pattern.compile("\\d+");  
	   Matcher isNum = pattern.matcher(str);  
	   return isNum.matches();
	}  
	
	//添加一个key
	public static void addKey(List<? super String> keySet,String key) {
		keySet.add(key);
	}
	
	//移除一个key
	public static void removeKey(List<?> keySet,String key) {
		// Removes only the first equal element.
		keySet.remove(key);
	}
	
	//添加keySet
	public static void addAllKey(List<? super String> keySet,List<String> addKeySet) {
		keySet.addAll(addKeySet);
	}
	
	//移除keySet
	public static void removeAllKey(List<?> keySet,List<String> removeKeySet) {
		keySet.removeAll(removeKeySet);
	}
	
	//判断keySet中是否包含该key
	public static boolean containsKey(List<?> keySet,String key) {
		return keySet.contains(key);
	}
	
}
