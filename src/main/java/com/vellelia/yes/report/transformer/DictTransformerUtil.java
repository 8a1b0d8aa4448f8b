/*
 * Looks up a dictionary item by key and ID and builds its display text. With field keys, each
 * field's value as a string is joined with single spaces; without them, the item's "Name" value is
 * returned. A missing item gives null.
 */
package com.vellelia.yes.report.transformer;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;

public class DictTransformerUtil {
	public static Object transValue(IDictCacheProxy dictCache, String itemKey, Long value, String[] fieldKeyList) throws Throwable {
		Object result = null;
		
		Item item = dictCache.getItem(itemKey, value);
		if (item != null) {
			if (fieldKeyList != null) {
				String ts = "";
				String s = "";
				
				int size = fieldKeyList.length;
				for (int i = 0; i < size; i++) {
					s = TypeConvertor.toString(item.getValue(fieldKeyList[i]));
					if (ts.isEmpty()) {
						ts = s;
					} else {
						ts = ts + " " + s;
					}
				}
				
				result = ts;
			} else {
				result = item.getValue("Name");
			}
		}
		
		return result;
	}
}
