/*
 * Builds a slash-separated service identifier from a service name and a command name, plus an item
 * key and a macro key taken from the parameter map when one is given.
 */
package com.vellelia.yes.mid.server.weight.utils;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class ServiceIDUtils {

	public static final String SP = "/";

	/**
	 * 表单业务逻辑
	 */
	public static final String P_ItemKey = "itemKey";

	/**
	 * 数据对象校验
	 */
	public static final String P_DataObjectKey = "dataObjectKey";

	/**
	 * 菜单加载,表单逻辑
	 */
	public static final String P_FormKey = "formKey";

	/**
	 * xml表单加载,xml表单逻辑
	 */
	public static final String P_MetaFormKey = "metaFormKey";

	/**
	 * 宏指令
	 */
	public static final String P_MacroKey = "macroKey";

	public static String newServiceID(String serviceName, String cmdName) {
		// With no parameters, the result holds only the non-blank names, e.g. "Svc" and "load"
		// give "Svc/load/".
		return newServiceID(serviceName, cmdName, null);
	}

	public static String newServiceID(String serviceName, String cmdName, StringHashMap<Object> para) {
		String itemKey = getObjectKey(para);
		String macroKey = getMacroKey(para);
		return buildPath(serviceName, cmdName, itemKey, macroKey);
	}

	/**
	 * 获取object key
	 * 
	 * @param para
	 * @return
	 */
	private static String getObjectKey(StringHashMap<Object> para) {
		String itemKey = "";
		if (para == null) {
			return itemKey;
		}
		// The first non-blank of itemKey, dataObjectKey, formKey and metaFormKey wins, checked in
		// that order; if none is set, the key stays empty.
		if (!StringUtil.isBlankOrNull(para.get(P_ItemKey))) {
			itemKey = TypeConvertor.toString(para.get(P_ItemKey));
		} else if (!StringUtil.isBlankOrNull(para.get(P_DataObjectKey))) {
			itemKey = TypeConvertor.toString(para.get(P_DataObjectKey));
		} else if (!StringUtil.isBlankOrNull(para.get(P_FormKey))) {
			itemKey = TypeConvertor.toString(para.get(P_FormKey));
		} else if (!StringUtil.isBlankOrNull(para.get(P_MetaFormKey))) {
			itemKey = TypeConvertor.toString(para.get(P_MetaFormKey));
		}
		return itemKey;
	}

	/**
	 * 获取宏指令
	 * 
	 * @param para
	 * @return
	 */
	private static String getMacroKey(StringHashMap<Object> para) {
		String macroKey = "";
		if (para == null) {
			return macroKey;
		}
		// Only presence is tested here; a blank macro value is dropped later by buildPath.
		if (para.containsKey(P_MacroKey)) {
			macroKey = TypeConvertor.toString(para.get(P_MacroKey));
		}
		return macroKey;
	}

	/**
	 * 构建路径
	 * 
	 * @param parts
	 * @return
	 */
	private static String buildPath(String... parts) {
		StringBuilder idBuilder = new StringBuilder("");
		String part;
		for (String part2 : parts) {
			part = part2;
			// Blank or null parts are skipped and each kept part gets a trailing slash, e.g.
			// ("Svc", "load", "", "m") gives "Svc/load/m/".
			if (!StringUtil.isBlankOrNull(part)) {
				idBuilder.append(part).append(SP);
			}
		}
		return idBuilder.toString();
	}

}
