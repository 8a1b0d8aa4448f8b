package com.vellelia.yes.common.util;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Reads the constant values that metadata writes as text.
 */
public class ConstUtil {

	/** The text as a value of the given DataType; an empty text gives the type's empty value. */
	public static Object getValue(String definition, int dataType) {
		// Same conversion as DBDataConvertor.toConstValue, with the arguments in the other order.
		return TypeConvertor.toDataType(dataType, definition);
	}
}
