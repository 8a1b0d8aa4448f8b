package com.vellelia.yigo.common.util;

/**
 * Replaces the macros "${Name}" of a text by values given as {name, value} pairs; macros without
 * a pair stay as they are.
 */
public class MacroStringFormat {

	public static String format(String text, Object[][] macros) {
		if (text == null || macros == null) {
			return text;
		}
		String result = text;
		// Pairs apply in order, so a later pair also replaces macros that an earlier value brought
		// in.
		for (Object[] macro : macros) {
			String value = macro[1] == null ? "" : macro[1].toString();
			result = result.replace("${" + macro[0] + "}", value);
		}
		return result;
	}
}
