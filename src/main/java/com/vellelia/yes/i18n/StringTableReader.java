package com.vellelia.yes.i18n;

/**
 * Where the desktop's string files are read from.
 */
public class StringTableReader {
	/**
	 * The external skin folder whose string files take the place of the built-in ones; the desktop app
	 * sets it with its skin path (null: the built-in files only).
	 */
	public static String externalTheme = null;
}
