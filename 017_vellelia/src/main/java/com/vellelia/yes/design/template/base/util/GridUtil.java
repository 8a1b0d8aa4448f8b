/*
 * Formats a key and value as key:【value】; with a newline, putting 空 where StringUtil.isBlankOrNull
 * finds the value blank.
 */
package com.vellelia.yes.design.template.base.util;

import com.vellelia.yes.common.util.StringUtil;

public class GridUtil {

	public static String toShowStringValue(String key, Object v) {
		StringBuilder sb = new StringBuilder();
		sb.append(key).append(":").append("【").append(StringUtil.isBlankOrNull(v) ? "空" : v).append("】;\n");
		return sb.toString();
	}
}
