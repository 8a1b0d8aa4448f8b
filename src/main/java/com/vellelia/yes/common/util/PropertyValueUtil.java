package com.vellelia.yes.common.util;

import java.util.List;

/**
 * Helpers for property editors that edit several objects at once: the value they share, if any.
 */
public class PropertyValueUtil {

	/** The value all entries hold; null when the list is empty or the entries differ. */
	private static Object getSame(List<?> values) {
		if (values == null || values.isEmpty()) {
			return null;
		}
		Object first = values.get(0);
		for (Object value : values) {
			// equals is used, not identity, so equal but distinct objects count as the same. All
			// nulls gives null, as differing values do.
			if (first == null ? value != null : !first.equals(value)) {
				return null;
			}
		}
		return first;
	}

	public static Integer getSameInt(List<?> values) {
		// A shared value of another type throws ClassCastException.
		return (Integer) getSame(values);
	}

	public static String getSameString(List<?> values) {
		return (String) getSame(values);
	}

	public static Boolean getSameBoolean(List<?> values) {
		return (Boolean) getSame(values);
	}
}
