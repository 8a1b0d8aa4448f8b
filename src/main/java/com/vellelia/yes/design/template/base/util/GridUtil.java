/*
 * Formats a key and value as one display line with a trailing newline; a blank or null value is
 * shown as 空, so key w with value 5 gives w:【5】;.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.common.util.StringUtil;

public class GridUtil {
	
	public static String toShowStringValue(String key,Object value){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(key).append(":");
		stringBuilder.append("【").append(StringUtil.isBlankOrNull(value) ? "空" : value ).append("】");
		stringBuilder.append(";\n");
		return stringBuilder.toString();	
	}

}
