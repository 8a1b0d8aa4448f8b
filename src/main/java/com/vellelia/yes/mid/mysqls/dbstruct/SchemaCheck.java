/*
 * Finds which columns and indexes of one schema table are absent from the database, as recorded in
 * DBStruct's confirmed column and index maps for the DSN. Each check compares against the cached
 * map first. Only when something looks missing does it ask DBStruct to reload the table; if that
 * reload returns true, it compares again, so a stale cache does not report existing items as new.
 * SchemaProcess uses the results to build ALTER and CREATE INDEX statements.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchemaCheck {
	private MetaSchemaTable table;

	public SchemaCheck(MetaSchemaTable table) {
		this.table = table;
	}

	/**
	 * Returns the schema columns whose keys are absent from the confirmed columns, in collection
	 * order. A null map returns every column. Example: schema columns ID, NAME and AMT against
	 * cached ID and NAME give [AMT]; if the reload then shows AMT too, the result is empty.
	 */
	@SuppressWarnings("unchecked")
	public List<MetaSchemaColumn> checkTable(String dsn, DBStruct dbStruct) throws Throwable {
		HashMapIgnoreCase existedFields = DBStruct.getComfirmedColumns(dsn,
				table.getKey());
		Iterator iter = table.getColumnCollection().iterator();

		List newlyFields = new ArrayList();

		while (iter.hasNext()) {
			MetaSchemaColumn column = (MetaSchemaColumn) iter.next();

			if ((existedFields == null)
					|| (!existedFields.containsKey(column.getKey()))) {
				newlyFields.add(column);
			}
		}
		// 如果有则重载下表的结构，确保newlyFields真是新加的字段。
		if ((newlyFields.size() > 0) && dbStruct.reloadTableStruct(dsn, table.getKey())) {
			// 表结构比较旧，则重新检查newlyFields附加字段
			existedFields = DBStruct.getComfirmedColumns(dsn, table.getKey());
			iter = table.getColumnCollection().iterator();
			newlyFields.clear();
			while (iter.hasNext()) {
				MetaSchemaColumn column = (MetaSchemaColumn) iter.next();

				if ((existedFields == null)
						|| (!existedFields.containsKey(column.getKey()))) {
					newlyFields.add(column);
				}
			}
		}
		return newlyFields;
	}

	/**
	 * Runs the same two-pass check for indexes, looking up each index key in upper case. Unlike
	 * checkTable, it needs a non-null confirmed-index map.
	 */
	@SuppressWarnings("unchecked")
	public List<MetaIndex> checkIndex(String dsn, DBStruct dbStruct) throws Throwable {
		HashMapIgnoreCase existedIndexes = DBStruct.getConfirmedIndexes(dsn, table.getKey());
		Iterator iter = table.getIndexCollection().iterator();

		List newlyIndexes = new ArrayList();

		while (iter.hasNext()) {
			MetaIndex index = (MetaIndex) iter.next();

			if (!existedIndexes.containsKey(index.getKey().toUpperCase())) {
				newlyIndexes.add(index);
			}
		}

		if ((newlyIndexes.size() > 0) && dbStruct.reloadTableStruct(dsn, table.getKey())) {
			existedIndexes = DBStruct.getConfirmedIndexes(dsn, table.getKey());
			iter = table.getIndexCollection().iterator();
			newlyIndexes.clear();
			while (iter.hasNext()) {
				MetaIndex index = (MetaIndex) iter.next();

				if (!existedIndexes.containsKey(index.getKey().toUpperCase())) {
					newlyIndexes.add(index);
				}
			}
		}
		return newlyIndexes;
	}
}
