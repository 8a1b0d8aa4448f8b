/*
 * Compares two property values by a numeric type code: two nulls are equal and one null is
 * unequal. Non-null values are compared as Boolean, Integer or Long, or by TypeConvertor string
 * form, for codes 6, 1, 7 and 2.
 */
package com.vellelia.yes.design.property;

import com.vellelia.yigo.common.util.TypeConvertor;

public class PropertyValueUtil {
	public static boolean equals(int type, Object value1, Object value2) {
		boolean result = false;
		
		if(value1 == null && value2 == null) {
			result = true;
		} else if(value1 != null && value2 != null) {
			// Any other code leaves result false, even for identical values; the casts require the
			// values to have the boxed type matching the code.
			switch (type) {
			case 6:
				result = ((Boolean)value1).equals((Boolean)value2);
				break;
			case 1:
				result = ((Integer)value1).equals((Integer)value2);
				break;
			case 7:
				result = ((Long)value1).equals((Long)value2);
				break;
			case 2:
				result = TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
				break;
			}
		}
		
		return result;
	}
}
