/*
 * Keeps index definitions in insertion order and lets callers iterate them or pick those for one
 * table. The constructor is protected, so instances come from this package or subclasses.
 */
package com.vellelia.erp.index;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableIndexes implements Iterable<TableIndex> {

	protected TableIndexes() {
	}
	
	private List<TableIndex> indexes = new ArrayList<>();
	
	public void add(TableIndex table) {
		this.indexes.add(table);
	}
	
	/**
	 * Returns null, not an empty list, when nothing matches. Each entry's SQL is parsed to get its
	 * table, so one bad entry makes the whole lookup throw.
	 */
	public List<TableIndex> getIndexesByTableName(String tableName) throws Throwable {
		List<TableIndex> result = null;
		for (TableIndex index : this.indexes) {
			if (index.getTableName().equalsIgnoreCase(tableName)) {
				if (null == result) {
					result = new ArrayList<>();
				}
				result.add(index);
			}
		}
		return result;
	}

	@Override
	public Iterator<TableIndex> iterator() {
		return this.indexes.iterator();
	}
}
