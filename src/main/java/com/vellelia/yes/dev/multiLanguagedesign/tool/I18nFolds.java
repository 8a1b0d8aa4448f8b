/*
 * Names three categories and tests, ignoring case, whether a string matches one, such as "bpm".
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

public enum I18nFolds {
	Form, DataObject, BPM;

	public static boolean contains(String name) {
		for (I18nFolds f : values()) {
			if (f.toString().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
