/*
 * Turns a default-value string into a long, decimal or date object according to a database type
 * code, and returns the string unchanged for any other code.
 */
package com.vellelia.yes.view.process.convertor;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class DataConverter {
	public static Object convert(int dbType, String value) throws Throwable {
		Object obj = null;
		switch (dbType) {
		case 206: // long
			// Non-numeric text such as 12a yields null instead of a long.
			if (StringUtil.isNumeric(value)) {
				obj = TypeConvertor.toLong(value);
			}
			break;
		case 210: // decimal
			obj = TypeConvertor.toBigDecimal(value);
			break;
		case 205: // date
			obj = TypeConvertor.toDate(value);
			break;
		default:
			obj = value;
			break;
		}
		return obj;
	}
}
