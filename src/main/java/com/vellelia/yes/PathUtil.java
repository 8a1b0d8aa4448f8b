package com.vellelia.yes;

import java.io.File;

public class PathUtil {

	/**
	 * The folder that holds the jar (or the class folder) from which the class was loaded.
	 */
	public static String getAppPath(Class<?> cls) {
		try {
			// Goes through a URI so that escaped characters in the location, such as spaces, are
			// decoded. Any failure is rethrown unchecked.
			File file = new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (file.isFile()) {
				file = file.getParentFile();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
