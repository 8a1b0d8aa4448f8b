/*
 * Compares two property values by a numeric type code, treating two nulls as equal and exactly one
 * null as unequal.
 */
package com.vellelia.yes.dev.prop2.util;

public class PropertyValueUtil {
	
	public static boolean equals(int type, Object o1, Object o2){
		boolean result = false;
		if(o1 == null && o2 == null){
			result = true;
		}else if(o1 != null && o2 != null){
			// Codes 1, 2, 6 and 7 cast before comparing, throwing ClassCastException on other
			// types.
			switch(type){
			case 1:
				result = ((Integer)o1).equals((Integer)o2);
				break;
			case 2:
				result = ((String)o1).equals((String)o2);
				break;
			case 6:
				result = ((Boolean)o1).equals((Boolean)o2);
				break;
			case 7:
				result = ((Long)o1).equals((Long)o2);
				break;
			default:
				result = o1.toString().equals(o2.toString());
				break;
			}
		}
		return result;
	}
}
