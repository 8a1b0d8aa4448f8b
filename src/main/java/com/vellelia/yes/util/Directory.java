package com.vellelia.yes.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A folder of the case-insensitive path tree: its entries are read from disk when first asked
 * for, and looked up by name ignoring case; a name not found is read again, for entries made
 * since.
 */
class Directory extends Element {
	private Map<KeyIngoreCase, Element> children = null;

	Directory(String name, String path) {
		super(name, path);
	}

	synchronized Element getElement(String name) {
		KeyIngoreCase key = KeyIngoreCase.getKey(name);
		// A name not found forces a fresh read of the folder, every time it is asked for.
		if (children == null || !children.containsKey(key)) {
			load();
		}
		return children.get(key);
	}

	private void load() {
		// A reload builds new child objects, so subfolders already read start empty again.
		children = new HashMap<KeyIngoreCase, Element>();
		String[] names = new File(path).list();
		// list returns null when the path is not a readable folder; the folder then has no
		// entries.
		if (names == null) {
			return;
		}
		for (String entry : names) {
			String childPath = path.endsWith(File.separator) ? path + entry : path + File.separator + entry;
			Element child = new File(childPath).isDirectory() ? new Directory(entry, childPath) : new Element(entry, childPath);
			children.put(KeyIngoreCase.getKey(entry), child);
		}
	}
}
