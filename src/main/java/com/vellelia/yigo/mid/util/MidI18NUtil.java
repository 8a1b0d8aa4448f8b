/*
 * Looks up strings for the locale of a VE's environment in the solution's string table, keyed by
 * idInfo and key. Every overload funnels into the three-argument getLocaleString; the format
 * variants then fill the found template with SimpleStringFormat, and the defaultValue variants
 * substitute their default whenever the lookup or format yields null.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.tools.ve.VE;

public class MidI18NUtil {

	/**
	 * 根据本地语言，获取国际化后的值
	 */
	public static String getLocaleString(VE vef, String idInfo, String key) throws Throwable{
		VE ve = vef;
		return ve.getMetaFactory().getSolution().getStrings().getString(ve.getEnv().getLocale(), idInfo, key);
	}

	/**
	 * 根据本地语言，获取国际化后的值
	 */
	public static String getLocaleString(VE vef, String idInfo, String key, String defaultValue) throws Throwable{
		String ret = getLocaleString(vef, idInfo, key);
		if(ret == null){
			return defaultValue;
		}
		return ret;
	}

	/**
	 * 根据本地语言，获取国际化后作为模板的值
	 */
	public static String getLocaleFormat(VE vef, String idInfo, String key, Object ...objs) throws Throwable{
		// The varargs array is handed on as the same Object[], so LocaleFormat receives the
		// caller's arguments rather than an array nested inside another.
		return LocaleFormat(vef, idInfo, key, objs);
	}

	/**
	 * 根据本地语言，获取国际化后作为模板的值
	 */
	public static String getLocaleFormat(VE vef, String idInfo, String key, String defaultValue, Object ...objs) throws Throwable{
		String ret = LocaleFormat(vef, idInfo, key, objs);
		if(ret == null){
			return defaultValue;
		}
		return ret;
	}

	/**
	 * 根据本地语言，获取国际化后作为模板的值
	 */
	public static String LocaleFormat(VE vef, String idInfo, String key, Object[] objs) throws Throwable{
		String ret = null;
		String tmpVal = getLocaleString(vef, idInfo, key);
		// A missing key skips formatting and leaves null, which is how the defaultValue overloads
		// detect the miss.
		if(tmpVal != null){
			ret = SimpleStringFormat.format(tmpVal, objs);
		}
		return ret;
	}

	/**
	 * 根据本地语言，获取国际化后作为模板的值
	 */
	public static String LocaleFormat(VE vef, String idInfo, String key, Object[] objs, String defaultValue) throws Throwable{
		String ret = LocaleFormat(vef, idInfo, key, objs);
		if(ret == null){
			return defaultValue;
		}
		return ret;
	}
}
