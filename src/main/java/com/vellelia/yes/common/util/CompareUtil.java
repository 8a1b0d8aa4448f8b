package com.vellelia.yes.common.util;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Compares values as stored in tables and documents.
 */
public class CompareUtil {

	/**
	 * Nulls first; numbers by value (2 equals 2.00); values of one class by their natural order;
	 * others by their string form.
	 */
	public static int compare(Object o1, Object o2) {
		return TypeConvertor.compare(o1, o2);
	}

	/**
	 * As compare, but a null number counts as zero and a null or empty text as "", so a value that
	 * was never set equals its type's empty value.
	 */
	public static int compareWithConvert(Object o1, Object o2) {
		if (o1 instanceof Number || o2 instanceof Number) {
			return TypeConvertor.toBigDecimal(o1).compareTo(TypeConvertor.toBigDecimal(o2));
		}
		if (o1 instanceof String || o2 instanceof String) {
			return TypeConvertor.toString(o1).compareTo(TypeConvertor.toString(o2));
		}
		if (o1 instanceof Boolean || o2 instanceof Boolean) {
			return TypeConvertor.toBoolean(o1).compareTo(TypeConvertor.toBoolean(o2));
		}
		return compare(o1, o2);
	}
}
