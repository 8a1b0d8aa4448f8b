/*
 * Walks a path through the tree that starts at FilePathIngoreCase.root, one non-empty segment at a
 * time. The matched element for each segment goes into elements, in the same slot as its text in
 * paths. getRealPath returns the stored path of the last segment if it matched. Otherwise it takes
 * the stored path of the deepest match and appends the remaining raw segments, joined with
 * File.separator.
 */
package com.vellelia.yes.util;

import com.vellelia.yes.common.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

class FilePath {
	Element[] elements;
	String[] paths;
	String orgFilePath;

	public FilePath(String filePath) {
		orgFilePath = filePath;
		paths = StringUtil.split(filePath, "/\\");
		// Empty entries are dropped, so doubled or trailing separators add no segments.
		ArrayList<String> tmp = new ArrayList<String>();
		for (String path : paths) {
			if (path != null && path.length() > 0) {
				tmp.add(path);
			}
		}
		paths = tmp.toArray(new String[0]);
		int count = paths.length;

		elements = new Element[count];
		Directory parent = FilePathIngoreCase.root;
		for (int i = 0; i < count; i++) {
			Element elm = parent.getElement(paths[i]);
			if (elm == null) {
				// The walk stops at the first unmatched segment, so that slot and every later slot
				// stay null.
				return;
			}
			elements[i] = elm;
			// A file cannot hold children, so the walk ends there and any later slots stay null.
			if (i == count - 1 || elm.isFile()) {
				return;
			}
			parent = (Directory) elm;
		}
	}

	public String getRealPath() {
		int count = elements.length;

		if (isExist()) {
			return elements[count - 1].path;
		} else {

			// The walk stops at the first miss, so the last non-null slot is the deepest matched
			// element.
			int lastExistIndex = count - 1;
			while (lastExistIndex >= 0) {
				if (elements[lastExistIndex] != null) {
					break;
				}
				lastExistIndex--;
			}
			String result;
			if (lastExistIndex >= 0) {
				result = elements[lastExistIndex].path;
			} else {
				// When nothing matched, the result becomes the separator plus the raw segments,
				// for example "x/y" gives separator, "x", separator, "y".
				result = "";
			}
			if (!result.endsWith(File.separator)) {
				result += File.separator;
			}
			for (int i = lastExistIndex + 1; i < count; i++) {
				result += paths[i];
				if (i != count - 1) {
					result += File.separator;
				}
			}
			if (orgFilePath.endsWith(File.separator)) {
				result += File.separator;
			}
			return result;
		}

	}

	private boolean isExist() {
		int count = elements.length;
		if (count == 0) {
			return false;
		}
		if (elements[count - 1] == null) {
			return false;
		}
		return true;
	}
}
