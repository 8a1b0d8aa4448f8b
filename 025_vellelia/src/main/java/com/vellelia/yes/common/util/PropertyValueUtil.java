package com.vellelia.yes.common.util;

import java.util.List;

/**
 * Helpers for property editors that edit several objects at once: the value they share, if any.
 */
public class PropertyValueUtil {

	/** The value all entries hold; null when the list is empty or the entries differ. */
	private static <T> T getSame(List<T> values) {
		if (values == null || values.isEmpty()) {
			return null;
		}
		T first = values.get(0);
		for (T value : values) {
			if (first == null ? value != null : !first.equals(value)) {
				return null;
			}
		}
		return first;
	}

	public static Integer getSameInt(List<Integer> values) {
		return getSame(values);
	}

	public static String getSameString(List<String> values) {
		return getSame(values);
	}

	public static Boolean getSameBoolean(List<Boolean> values) {
		return getSame(values);
	}
}
