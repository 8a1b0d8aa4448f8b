/*
 * Counts how many parts a dictionary field's value gives, reading the value from the data table
 * and looking up items in the VE's dictionary cache. Multi-select fields count their
 * comma-separated IDs. Single-select fields count the space-separated words of the found item's
 * caption.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;
import com.vellelia.yigo.tools.ve.VE;

public class DictColumnUtil {

	public static int getDictColumnNumber(VE ve, AbstractMetaObject meta, DataTable dataTable, String fieldKey)
			throws Throwable {
		Object value = dataTable.getObject(fieldKey);
		// The meta is cast to MetaDictProperties, so any other metadata type fails with a
		// ClassCastException.
		int count = getDictCaption((MetaDictProperties) meta, ve, ((MetaDictProperties) meta).getItemKey(), value);
		return count;
	}

	private static int getDictCaption(MetaDictProperties metaDict, VE ve, String itemKey, Object value)
			throws Throwable {
		String caption = "";
		String[] values = { "" };
		IDictCache dictCache = ve.getDictCache();
		if (metaDict.isAllowMultiSelection()) {
			String assit = TypeConvertor.toString(value);
			if ((assit != null) && (!assit.isEmpty())) {
				// The count comes from the number of IDs split off here, not from how many items
				// are found: "3,9,12" counts 3 even if no item exists.
				values = assit.split(",");
				int len = values.length;
				for (int i = 0; i < len; i++) {
					Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(values[i]));
					if (item != null) {
						caption = caption + "," + item.getCaption();
					}
				}
				if (!caption.isEmpty()) {
					caption.substring(1);
				}
			}
		} else {
			Item item = dictCache.getItem(itemKey, TypeConvertor.toLong(value));
			if (item != null) {
				caption = item.getCaption();
			}
			// Example: a caption "Main Warehouse" splits into two words and counts 2.
			values = caption.split(" ");
		}

		// In multi-select mode an empty value counts 1, as a missing item does in single-select mode.
		return values.length;
	}
}
