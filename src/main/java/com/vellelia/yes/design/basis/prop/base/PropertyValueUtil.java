/*
 * Compares two property values under a numeric type code. Two nulls are equal and a single null is
 * unequal. Otherwise the values are cast to the class that case expects and compared by equals, by
 * content, or by string form.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class PropertyValueUtil {

	public static boolean equals(int type, Object o1, Object o2) {
		boolean result = false;

		if (o1 == null && o2 == null) {
			result = true;
		} else if (o1 != null && o2 != null) {
			// Both values are cast to the same class, so a value of another class for that code
			// throws ClassCastException.
			switch (type) {
			case 1:
				result = ((Integer) o1).equals((Integer) o2);
				break;
			case 2:
				result = ((String) o1).equals((String) o2);
				break;
			case 7:
				result = ((Long) o1).equals((Long) o2);
				break;
			case 6:
				result = ((Boolean) o1).equals((Boolean) o2);
				break;
			// The class of o1 decides between Float and Double; o2 must match it.
			case 13:
				if (o1 instanceof Float) {
					result = ((Float) o1).equals((Float) o2);
				} else {
					result = ((Double) o1).equals((Double) o2);
				}
				break;
			// DefSize compares by toString and MetaBaseScript by getContent. Any other object
			// falls back to string form.
			case 10:
				if(o1 instanceof DefSize){
					DefSize value1 = (DefSize)o1;
					DefSize value2 = (DefSize)o2;
					result = value1.toString().equals(value2.toString());
				}else if(o1 instanceof MetaBaseScript){
					MetaBaseScript value1 = (MetaBaseScript)o1;
					MetaBaseScript value2 = (MetaBaseScript)o2;
					result = value1.getContent().equals(value2.getContent());
				}else{
					result = o1.toString().equals(o2.toString());
				}
				break;
			// Unlisted codes compare string forms, so Integer 5 and String "5" are equal here.
			default:
				result = o1.toString().equals(o2.toString());
				break;
			}
		}
		return result;
	}
}
