package com.vellelia.yes.dev.flatcanvas.draw.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the user's shape files (".svg") of a folder.
 */
public class SvgFileUtil {

	private SvgFileUtil() {
	}

	/**
	 * The ".svg" files directly in the folder, by name; empty when the folder does not exist.
	 */
	public static List<File> getFileList(String path) {
		// Callers always get a list, never null, even when nothing matches.
		List<File> list = new ArrayList<File>();
		// listFiles gives null when the path is not a readable directory; that case returns the
		// empty list.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return list;
		}
		// Sorting File objects orders them by path name.
		Arrays.sort(files);
		for (File file : files) {
			// Case-insensitive match, so "A.SVG" counts; subfolders are skipped, not searched.
			if (file.isFile() && file.getName().toLowerCase().endsWith(".svg")) {
				list.add(file);
			}
		}
		return list;
	}
}
