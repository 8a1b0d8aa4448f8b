package com.vellelia.yes.launcher.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class StringTableReader {
	/**
	 * A theme folder whose string files take the place of the built-in ones.
	 */
	public static String externalTheme = null;

	/**
	 * Reads a string file from the theme folder if it has one, else beside resClass; a file that is
	 * in neither gives an empty map.
	 */
	public static IStringMap load(Class<?> resClass, String fileName) {
		XmlStringMapImpl map = new XmlStringMapImpl();
		try {
			InputStream in = null;
			// A file in the theme folder replaces the built-in file completely; the two are not
			// merged.
			File file = externalTheme == null ? null : new File(externalTheme, fileName);
			if (file != null && file.isFile()) {
				in = new FileInputStream(file);
			} else {
				in = resClass.getResourceAsStream(fileName);
			}
			if (in != null) {
				map.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
