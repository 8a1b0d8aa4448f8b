/*
 * Reads one column value of a dictionary item through the VE dictionary cache. It first checks the
 * data object metadata, so a missing table or column fails even when no item exists.
 */
package com.vellelia.yes.tools.dic;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

public class DictCacheUtil {
	
	public static final Object getDictValue(VE ve, String itemKey, long oid, String fieldKey) throws Throwable {
		Object value = null;
		IDictCacheProxy dictCache = ve.getDictCache();
		MetaDataObject dataObj = ve.getMetaFactory().getDataObject(itemKey);
		String tableKey = null;
		String colKey = null;
		// A key such as "Detail.Price" splits at its first dot into table "Detail" and column
		// "Price". A key such as "Name", or one starting with a dot, is treated as a column of the
		// main table.
		int pos = fieldKey.indexOf('.');
		if (pos > 0) {
			tableKey = fieldKey.substring(0, pos);
			colKey = fieldKey.substring(pos + 1);
		} else {
			tableKey = dataObj.getMainTable().getKey();
			colKey = fieldKey;
		}
		MetaTable table = dataObj.getTableCollection().get(tableKey);
		if (table == null) {
			throw new RuntimeException("字典[" + itemKey + "]中不存在表[" + tableKey + "]");
		}
		
		if (!table.containsKey(colKey)) {
			throw new RuntimeException("字典[" + itemKey + "]的表[" + tableKey + "]中不存在列[" + colKey + "]");
		}
		
		// 7: all states (effective, disabled, not effective)
		Item item = dictCache.getItem(itemKey, oid, 7);
		// Null is returned both when no item has this oid and when the column holds null.
		if (item != null) {
			value = item.impl_getValue(tableKey, colKey);
		}
		return value;
	}
}
