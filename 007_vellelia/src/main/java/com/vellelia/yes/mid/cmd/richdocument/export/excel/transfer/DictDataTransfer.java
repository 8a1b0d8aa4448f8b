/*
 * Renders dictionary references as readable text. Each value is a single id, or a comma-separated
 * id list when multi-selection is on; it is looked up in the context's dictionary cache and
 * replaced by the item's display columns. Results are kept per transfer instance in a map keyed by
 * the raw value, and the returned object is a StringBuilder.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.util.HashMap;

public class DictDataTransfer implements IExcelDataTransfer {
	// 缓存值
	private HashMap<Object, Object> cache = new HashMap<Object, Object>();
	@Override
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject meta) throws Throwable {
		Object retVal = cache.get(value);
		if (retVal == null) {
			StringBuilder sb = new StringBuilder(30);
			MetaDictProperties properties = (MetaDictProperties)meta;
			String itemKey = properties.getItemKey();	
			IDictCacheProxy dictCache = context.getVE().getDictCache();
			// Display columns come from the dictionary's data object as a semicolon-separated
			// list. With no item key the result is an empty builder, which is cached as well.
			if (itemKey != null && !itemKey.isEmpty()) {
				appendDictItems(dictCache, sb, value, itemKey,MetaFactory.getGlobalInstance().getDataObject(itemKey).getDisplayColumnsStr().split(";"), properties.isAllowMultiSelection());
			}
			retVal = sb;
			cache.put(value, retVal);
		}
		return retVal;		
	}
	
	private void appendDictItems(IDictCacheProxy dictProxy, StringBuilder sb, Object values, String itemKey, String[] displayColumns, boolean isAllowMultiSelection) throws Throwable {
		if (values != null) {
			if (isAllowMultiSelection) {
				// Ids that find no item are skipped. With ids "1,2", columns Code;Name and items
				// A1/Alpha and B2/Beta, the result is "A1 Alpha, B2 Beta". The space after the
				// comma appears because the builder is no longer empty when the second item's
				// first column is added.
				String[] valueArray = values.toString().split(",");
				for (int i = 0; i < valueArray.length; i++) {
					Long oid = TypeConvertor.toLong(valueArray[i]);
					Item item = dictProxy.getItem(itemKey, oid.longValue());
					if (item != null) {
						if (sb.length() != 0) {
							sb.append(",");
						}
						if (displayColumns != null) {
							for (String displayColumn : displayColumns) {
								String cellValue = TypeConvertor.toString(item.getValue(displayColumn));
								if (sb.length() == 0)
									sb.append(cellValue);
								else
									sb.append(" ").append(cellValue);
							}
						} else {
							sb.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
						}
					}
				}
			} else {
				Item item = dictProxy.getItem(itemKey, TypeConvertor.toLong(values).longValue());
				if (item != null) {
					if (displayColumns != null) {
						for (String displayColumn : displayColumns) {
							String cellValue = TypeConvertor.toString(item.getValue(displayColumn));
							if (sb.length() == 0)
								sb.append(cellValue);
							else
								sb.append(" ").append(cellValue);
						}
					} else {
						sb.append(item.getValue("Code")).append(" ").append(item.getValue("Name"));
					}
				}
			}
		}
	}
}
