/*
 * Compares two property values for equality, choosing the comparison by an integer type code; two
 * nulls are equal and a single null is not.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class PropertyValueUtil {
	public static boolean equals(int type, Object o1, Object o2){
		boolean result = false;
		if(o1 == null && o2 == null){
			result = true;
		}else if(o1 == null || o2 == null){
			// 有一个为空，返回false
			result = false;
		}else{
			// Codes 1, 7, 6 and 2 compare as Integer, Long, Boolean and String. Code 13 compares
			// as Float or Double, chosen by o1's class. Code 10 compares DefSize by toString and
			// scripts by content. Any other code falls back to toString equality.
			switch(type){
			case 1:
				result = ((Integer)o1).equals((Integer)o2);
				break;
			case 7:
				result = ((Long)o1).equals((Long)o2);
				break;
			case 13:
				if(o1 instanceof Float){
					result = ((Float)o1).equals((Float)o2);
				}else{
					result = ((Double)o1).equals((Double)o2);
				}
				break;
			case 6:
				result = ((Boolean)o1).equals((Boolean)o2);
				break;
			case 2:
				result = ((String)o1).equals((String)o2);
				break;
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
			default:
				result = o1.toString().equals(o2.toString());
				break;
			}
		}
		return result;
	}
}
