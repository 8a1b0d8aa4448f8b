package com.vellelia.yigo.meta.diff.util;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * The keys diffs are filed under: a diff by the meta object it changes (tag and key), a diff node
 * by the path of the element it changes.
 */
public class DiffKeyUtil {

	/** The key of the diff of the meta object key of that tag, e.g. "Form@SO". */
	public static String getMetaDiffKey(String key, String tagName) {
		// A null key gives "Form@null", since string concatenation writes null as text.
		return tagName + "@" + key;
	}

	/**
	 * The key of the diff node of element base under parent and grandParent: each element as
	 * tag:key, outermost first, joined by '/'. Elements without a key of their own use elementKey
	 * for base and their tag alone otherwise.
	 */
	public static String getDiffKey(String elementKey, AbstractMetaObject base, AbstractMetaObject parent,
			AbstractMetaObject grandParent) {
		StringBuilder sb = new StringBuilder();
		// E.g. keyed Form SO and Grid G1 over a keyless Column with elementKey C give
		// "Form:SO/Grid:G1/Column:C"; a keyless parent or grandparent is written as its tag and a
		// colon.
		if (grandParent != null) {
			sb.append(segment(grandParent, "")).append('/');
		}
		if (parent != null) {
			sb.append(segment(parent, "")).append('/');
		}
		sb.append(segment(base, elementKey));
		return sb.toString();
	}

	private static String segment(AbstractMetaObject meta, String elementKey) {
		// A keyed object's own key wins over elementKey; a null key becomes empty.
		String key = meta instanceof KeyPairMetaObject ? ((KeyPairMetaObject) meta).getKey() : elementKey;
		return meta.getTagName() + ":" + (key == null ? "" : key);
	}
}
