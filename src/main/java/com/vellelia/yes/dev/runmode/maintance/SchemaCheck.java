/*
 * Finds which columns and indexes of one metadata table are absent from the database, as recorded
 * in a DataBaseInfo snapshot, and returns the missing items in metadata order for SchemaProcess to
 * add.
 */
package com.vellelia.yes.dev.runmode.maintance;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SchemaCheck {
	private MetaSchemaTable metaSchema;
	public SchemaCheck(MetaSchemaTable schema) {
		this.metaSchema = schema;
	}
	/**
	 * Each column key is upper-cased before the lookup, so the set must hold upper-case names; key
	 * "BillNo" matches "BILLNO". Returns an empty list when nothing is missing.
	 */
	public List<MetaSchemaColumn> checkTable(DataBaseInfo dataBaseInfo) throws Throwable {
		HashSet<String> columnSet = dataBaseInfo.getTableColumnSet(metaSchema.getKey());
		Iterator<MetaSchemaColumn> it = metaSchema.getColumnCollection().iterator();
		List<MetaSchemaColumn> columnList = new ArrayList<MetaSchemaColumn>();
		while (it.hasNext()) {
			MetaSchemaColumn column = it.next();
			if (!columnSet.contains(column.getKey().toUpperCase())) {
				columnList.add(column);
			}
		}
		return columnList;
	}
	
	public List<MetaIndex> checkIndex(DataBaseInfo dataBaseInfo) throws Throwable {
		HashSet<String> indexSet = dataBaseInfo.getIndexSet(metaSchema.getKey());
		// A table without index metadata has nothing to add, so an empty list is returned; the
		// index set is still fetched first.
		if (metaSchema.getIndexCollection() == null) {
			return new ArrayList<MetaIndex>();
		}
		Iterator<MetaIndex> it = metaSchema.getIndexCollection().iterator();
		List<MetaIndex> indexList = new ArrayList<MetaIndex>();
		while (it.hasNext()) {
			MetaIndex index = it.next();
			if (!indexSet.contains(index.getKey().toUpperCase())) {
				indexList.add(index);
			}
		}
		return indexList;
	}
}
