package com.vellelia.yes.common.util;

import java.math.BigDecimal;

import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.JavaDataType;

/**
 * Maps the column data types (DataType) to the Java types values travel as (JavaDataType).
 */
public class DBTypeUtil {

	public static int dataType2JavaDataType(int dataType) {
		switch (dataType) {
		case DataType.INT:
			return JavaDataType.INT;
		case DataType.LONG:
			return JavaDataType.LONG;
		case DataType.NUMERIC:
		// Every decimal and floating column type travels as NUMERIC.
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return JavaDataType.NUMERIC;
		case DataType.STRING:
		case DataType.TEXT:
		case DataType.FIXED_STRING:
			return JavaDataType.STRING;
		case DataType.DATE:
		// Dates and date-times both travel as DATE.
		case DataType.DATETIME:
			return JavaDataType.DATE;
		case DataType.BOOLEAN:
			return JavaDataType.BOOLEAN;
		case DataType.BINARY:
			return JavaDataType.BINARY;
		default:
			// Unknown codes give OBJECT rather than failing.
			return JavaDataType.OBJECT;
		}
	}

	/**
	 * The value a column of the type is reset to on a Dameng database: zero for numbers, an empty
	 * string for texts, null for the others.
	 */
	public static Object dataTypeDefaultValue4DM(int dataType) {
		switch (dataType) {
		case DataType.INT:
			return Integer.valueOf(0);
		case DataType.LONG:
			return Long.valueOf(0);
		case DataType.NUMERIC:
		case DataType.DOUBLE:
		case DataType.FLOAT:
			// All three get BigDecimal zero, matching their NUMERIC Java type.
			return BigDecimal.ZERO;
		case DataType.STRING:
		case DataType.TEXT:
		case DataType.FIXED_STRING:
			return "";
		default:
			// DATE, DATETIME, BOOLEAN, BINARY and unknown types reset to null.
			return null;
		}
	}
}
