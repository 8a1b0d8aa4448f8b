/*
 * Returns paths adjusted through the shared root tree and FilePath, but only when File equality is
 * case-sensitive, and builds file: or URL strings from them.
 */
package com.vellelia.yes.util;

import java.io.File;

public class FilePathIngoreCase {
	private static boolean isCaseSensitive; // 当前操作系统是否大小写敏感存储
	static {
		isCaseSensitive = !new File("A").equals(new File("a"));
	}

	static Directory root;
	static {
		root = new Directory("", File.separator);
	}

	public static String getURLPath(String filePath) {
		if (FileUtil.isURLPath(filePath)) {
			filePath = filePath.replaceAll("\\\\", "/");
		} else {
			if (!filePath.startsWith("file:")) {
				filePath = "file:\\" + getPath(filePath);
			} else {
				filePath = getPath(filePath);
			}
		}
		return filePath;
	}

	public static String getPath(String filePath) {
		if (isCaseSensitive) {
			FilePath path = new FilePath(filePath);
			return path.getRealPath();
		} else {
			// On case-insensitive systems the input comes back unchanged, and the tree is not
			// walked.
			return filePath;
		}
	}
}
