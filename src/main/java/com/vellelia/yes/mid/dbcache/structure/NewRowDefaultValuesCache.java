/*
 * Builds, for each table key, the default values of a new row and keeps them in a static map whose
 * keys ignore case, so each table's metadata is read from MetaTableCache once. Columns that are
 * hidden, not persisted or ignored on save are left out, so array positions follow the remaining
 * columns in the full table's order.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.DBDataConvertor;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.List;

/** 缓存所有表新增行时，非hidden、persist且不忽略保存的列的默认值。 */
public class NewRowDefaultValuesCache {
	private static HashMapIgnoreCase<Object[]> cache = new HashMapIgnoreCase<>();

	public static Object[] getDefaultValues(String tableKey) throws Throwable {
		Object[] defaultValues = cache.get(tableKey);
		if (defaultValues == null) {
			MetaTable fullMetaTable = MetaTableCache.getFullMetaTable(tableKey);
			List<Object> defaultValueList = new ArrayList<>();
			for (MetaColumn metaColumn : fullMetaTable) {
				if (metaColumn.isHidden() || !metaColumn.isPersist() || metaColumn.isIgnoreSave()) {
					continue;
				}
				Object deafultValue = null;
				String defaultValueStr = metaColumn.getDefaultValue();
				// An explicit default string is converted to the column's data type; with none,
				// numeric columns get zero in their type and other columns stay null.
				if (defaultValueStr != null && defaultValueStr.length() > 0) {
					deafultValue = DBDataConvertor.toConstValue(metaColumn.getDataType(), defaultValueStr);
				} else if (metaColumn.isNumeric()) {
					deafultValue = TypeConvertor.toDataType(metaColumn.getDataType(), 0);
				}
				defaultValueList.add(deafultValue);
			}
			defaultValues = defaultValueList.toArray(new Object[defaultValueList.size()]);
			// The stored array itself is returned to every caller, so callers must not change its
			// elements.
			cache.put(tableKey, defaultValues);
		}
		return defaultValues;
	}

}
