/*
 * Compares a schema table's declared columns and indexes with what the database reports for that
 * table, and returns the declared items the database lacks. Each check loads the database's name
 * set once for the table key. It then keeps the items whose upper-cased key is absent from that
 * set, so an empty declared collection gives an empty list.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SchemaCheck {
	private MetaSchemaTable table = null;

	public SchemaCheck(final MetaSchemaTable table) {
		super();
		this.table = table;
	}

	public List<MetaSchemaColumn> checkTable(IDBManager manager) throws Throwable {
		// Names are matched by upper-casing only the declared key, so this lookup finds a column
		// only if the returned set holds upper-case names.
		HashSet<String> columnSet = manager.getTableColumnSet(table.getKey());
		Iterator<MetaSchemaColumn> it = table.getColumnCollection().iterator();
		MetaSchemaColumn col = null;
		List<MetaSchemaColumn> result = new ArrayList<MetaSchemaColumn>();
		while (it.hasNext()) {
			col = it.next();
			if (columnSet.contains(col.getKey().toUpperCase()) == false) {
				result.add(col);
			}
		}
		return result;
	}

	/**
	 * Works like checkTable, but over the index collection and the set from getIndexSet. For
	 * example, declared indexes idx_a and IDX_B against a set holding only IDX_A return just
	 * IDX_B.
	 */
	public List<MetaIndex> checkIndex(IDBManager manager) throws Throwable {
		HashSet<String> indexSet = manager.getIndexSet(table.getKey());
		Iterator<MetaIndex> it = table.getIndexCollection().iterator();
		MetaIndex index = null;
		List<MetaIndex> result = new ArrayList<MetaIndex>();
		while (it.hasNext()) {
			index = it.next();
			if (indexSet.contains(index.getKey().toUpperCase()) == false) {
				result.add(index);
			}
		}
		return result;
	}
}
