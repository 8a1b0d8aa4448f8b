package com.vellelia.yes.util;

import java.io.File;

/**
 * A file or folder found on disk while resolving a path case-insensitively: its name as typed on
 * disk and its real path.
 */
class Element {
	final String name;
	final String path;

	Element(String name, String path) {
		this.name = name;
		this.path = path;
	}

	/**
	 * Asks the disk on every call; false when the path is missing or is a folder.
	 */
	boolean isFile() {
		return new File(path).isFile();
	}
}
