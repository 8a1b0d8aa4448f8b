package com.vellelia.yes.common.util;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Converts values written as text in metadata (defaults, constants) to the type of their column.
 */
public class DBDataConvertor {

	/** The text as a value of the DataType; an empty text gives the type's empty value. */
	public static Object toConstValue(int dataType, String text) {
		// Same as ConstUtil.getValue, with the arguments in the other order.
		return TypeConvertor.toDataType(dataType, text);
	}
}
