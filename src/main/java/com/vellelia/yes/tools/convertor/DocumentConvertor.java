/*
 * Converts a value to the Java type chosen by a numeric data type code, using TypeConvertor. Codes
 * 1005 to 1007 all give BigDecimal, while 1001 and 1009 both give Integer. Unlisted codes return
 * the value unchanged.
 */
package com.vellelia.yes.tools.convertor;

import com.vellelia.yigo.common.util.TypeConvertor;

public class DocumentConvertor {

	public static Object convert(Object value, int dataType) {
		Object result = value;
		switch (dataType) {
		case 1002:
			result = TypeConvertor.toString(value);
			break;
		case 1005:
		case 1006:
		case 1007:
			result = TypeConvertor.toBigDecimal(value);
			break;
		case 1001:
			result = TypeConvertor.toInteger(value);
			break;
		case 1003:
		case 1004:
			result = TypeConvertor.toDate(value);
			break;
		case 1010:
			result = TypeConvertor.toLong(value);
			break;
		case 1009:
			result = TypeConvertor.toInteger(value);
			break;
		}
		return result;
	}
}
