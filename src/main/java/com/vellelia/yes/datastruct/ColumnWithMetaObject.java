/*
 * A parsed SQL column that also carries the data-structure table and the metadata column it refers
 * to. Both are resolved once in its constructor, so row evaluation can read values without
 * searching again.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;

/**
 * 将select语句转换为DataTable时，需要根据左边一侧的数据结构决定列的值。在此过程中，需要使用select语句的列，在DataStruct中绑定元数据对象的信息。
 * 在此之前，先预先计算相应的数据对象，避免每遍历一行数据都需要做一次反复查找。
 */
class ColumnWithMetaObject extends Column {
	MetaDataStructTable dataStructTable;
	MetaColumn metaColumn;

	ColumnWithMetaObject(Column column, DataStructToolKit toolKit) throws Throwable {
		super(column.getTable(), column.getColumnName());
		// column中要么标识了table，table也可能是null，这就需要遍历数据结构中的表，判断列名是否含在表内，如果含则判定为同一张表。
		Table table = column.getTable();
		String tableKey = table == null ? null : table.getName();
		String columnKey = column.getColumnName();
		// Without a table qualifier, the first data-structure table whose referenced table has a
		// column with this DB name, ignoring case, is chosen. If no table has it, dataStructTable
		// stays null and the lookup below throws a NullPointerException.
		if (tableKey == null) {
			for (MetaDataStructTable metaDataStructTable : toolKit.meta.getTableCollection()) {
				MetaTable metaTable = MetaTableCache.getFullMetaTable(metaDataStructTable.getRefTable());
				boolean found = false;
				for (MetaColumn metaColumn : metaTable) {
					if (columnKey.equalsIgnoreCase(metaColumn.getDBColumnName())) {
						found = true;
					}
				}
				if (found) {
					this.dataStructTable = metaDataStructTable;
					break;
				}
			}
		} else {
			// A qualifier is resolved by the data structure's table key or name.
			dataStructTable = toolKit.meta.getTableByKeyOrName(tableKey);
		}
		MetaTable metaTable = MetaTableCache.getFullMetaTable(dataStructTable.getRefTable());
		for (MetaColumn metaColumn : metaTable) {
			// Matching accepts the binding column name or the DB column name used in the search
			// above; if nothing matches, metaColumn stays null.
			if (columnKey.equalsIgnoreCase(metaColumn.getBindingDBColumnName())
					|| columnKey.equalsIgnoreCase(metaColumn.getDBColumnName())) {
				this.metaColumn = metaColumn;
				break;
			}
		}
	}
}
