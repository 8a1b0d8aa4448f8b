package com.vellelia.yes.struct.datatype;

import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.exception.StructException;

import java.math.BigDecimal;
import java.util.Base64;
import java.util.Date;

import org.json.JSONObject;

/**
 * What a column does with its values by Java data type (the JavaDataType code): compare them for
 * sorting and turn them into JSON values and back.
 */
public class DataTypeAction {

	private final int dataType;

	public DataTypeAction(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Throws when the values of this type cannot be sorted.
	 */
	public void sortCheck() throws StructException {
		if (dataType == JavaDataType.BINARY) {
			throw new StructException(StructException.CANNOT_SORT, StructException.formatMessage(null, StructException.CANNOT_SORT));
		}
	}

	/**
	 * Nulls sort first; the values are compared as this type's values.
	 */
	public int compare(Object o1, Object o2) {
		// The same reference, including both null, is equal before any null check.
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		// Both values are converted to this column's type first, so values stored as another type
		// still compare by this type.
		return TypeConvertor.compare(TypeConvertor.toJavaType(dataType, o1), TypeConvertor.toJavaType(dataType, o2));
	}

	/**
	 * Dates go out as milliseconds, decimals as plain text, binaries as Base64 text, null as JSON
	 * null.
	 */
	public Object toJSON(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Date) {
			// A Date goes out as its epoch milliseconds, as a long.
			return ((Date) value).getTime();
		}
		if (value instanceof BigDecimal) {
			// toPlainString avoids exponent form, so 1E+3 goes out as "1000".
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof byte[]) {
			return Base64.getEncoder().encodeToString((byte[]) value);
		}
		return value;
	}

	public Object fromJSON(Object value) {
		// Both Java null and JSON null read back as null.
		if (value == null || JSONObject.NULL.equals(value)) {
			return null;
		}
		// Only binary columns decode Base64 text, which reverses toJSON. Other values are
		// converted by type.
		if (dataType == JavaDataType.BINARY && value instanceof String) {
			return Base64.getDecoder().decode((String) value);
		}
		return TypeConvertor.toJavaType(dataType, value);
	}
}
