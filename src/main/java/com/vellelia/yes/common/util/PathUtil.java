package com.vellelia.yes.common.util;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Where the program runs from.
 */
public class PathUtil {

	/**
	 * The folder holding the jar (or classes folder) the class was loaded from, with a trailing
	 * separator; the working folder when that cannot be told.
	 */
	public static String getAppPath(Class<?> clazz) {
		try {
			// toURI decodes escapes such as %20, so folders with spaces are found. A class with no
			// code source throws NullPointerException and falls back to the working folder.
			File location = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			// A jar is a file; a classes folder is itself the answer.
			File folder = location.isFile() ? location.getParentFile() : location;
			return folder.getAbsolutePath() + File.separator;
		} catch (URISyntaxException | NullPointerException | SecurityException e) {
			return new File("").getAbsolutePath() + File.separator;
		}
	}
}
