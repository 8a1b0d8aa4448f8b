/*
 * Replaces an ItemData value with its OID and returns any other value, including null, unchanged.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yigo.struct.dict.ItemData;

public class ExprValueUtil {

	public static Object convertValue(Object obj) {
		if (obj != null && obj instanceof ItemData) {
			obj = ((ItemData) obj).getOID();
		}
		return obj;
	}
}
