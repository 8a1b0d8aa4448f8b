/*
 * Gives a value its JavaDataType code by testing its class in a fixed order; the first match wins.
 */
package com.vellelia.yes.common.util;

import java.math.BigDecimal;
import java.util.Date;

import com.vellelia.yigo.common.def.JavaDataType;

/**
 * The JavaDataType of a value by its class.
 */
public class BaseTypeUtil {

	public static int getType(Object value) {
		// Byte and Short widen to INT, so the code does not keep the original width.
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return JavaDataType.INT;
		}
		if (value instanceof Long) {
			return JavaDataType.LONG;
		}
		if (value instanceof String) {
			return JavaDataType.STRING;
		}
		if (value instanceof Date) {
			return JavaDataType.DATE;
		}
		// Double and Float share NUMERIC with BigDecimal.
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			return JavaDataType.NUMERIC;
		}
		if (value instanceof Boolean) {
			return JavaDataType.BOOLEAN;
		}
		if (value instanceof byte[]) {
			return JavaDataType.BINARY;
		}
		// Null matches no instanceof test, so null and any unlisted class give OBJECT.
		return JavaDataType.OBJECT;
	}
}
