package com.vellelia.yigo.struct.util;

import com.vellelia.yigo.common.def.JavaDataType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Tells the Java data type (JavaDataType code) of a value.
 */
public class TypeUtil {

	/**
	 * Null and values of any other class give OBJECT.
	 */
	public static int getType(Object value) {
		// Short and Byte count as INT and Double and Float as NUMERIC, so the code does not keep
		// the exact class.
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return JavaDataType.INT;
		}
		if (value instanceof Long) {
			return JavaDataType.LONG;
		}
		if (value instanceof String) {
			return JavaDataType.STRING;
		}
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			return JavaDataType.NUMERIC;
		}
		if (value instanceof Boolean) {
			return JavaDataType.BOOLEAN;
		}
		if (value instanceof Date) {
			return JavaDataType.DATE;
		}
		// Only byte[] is BINARY; other arrays give OBJECT.
		if (value instanceof byte[]) {
			return JavaDataType.BINARY;
		}
		return JavaDataType.OBJECT;
	}
}
