/*
 * Tells whether a directory holds an entry whose name matches the given name, ignoring case; it
 * returns false when the argument is not a directory.
 */
package com.vellelia.yes.dev.tools;

import java.io.File;

public class FileUtil {
	/**
	 * 判断目录下是否存在指定名称的文件
	 */
	public static boolean existsFile(File directory, String fileName) {
		// 1.首先判断是否为目录
		if (!directory.isDirectory()) {
			return false;
		}

		boolean isExists = false;
		// 2.获取目录下所有的文件
		File[] directoryFiles = directory.listFiles();
		// 3.循环所有的文件，判断文件是否存在
		for (File f : directoryFiles) {
			// 3.1.忽略大小写比较文件名
			if (fileName.equalsIgnoreCase(f.getName())) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}
}
