/*
 * Orders rows by the position that each row's OID holds in a dictionary order table, converting
 * cell values to long first.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.common.util.TypeConvertor;

public class TreeComparator implements IColumnComparator {

	private DictItemOrderTable itemOrderTable = null;

	public TreeComparator(DictItemOrderTable itemOrderTable) {
		this.itemOrderTable = itemOrderTable;
	}

	public int compare(CacheTable table, CacheRow row1, CacheRow row2, int column, SortCriteria criteria) {
		Object tmp1 = row1.getValue(column);
		Object tmp2 = row2.getValue(column);

		long value1 = TypeConvertor.toLong(tmp1);
		long value2 = TypeConvertor.toLong(tmp2);

		// value1 and value2 box to Long, which matches the map's key type, so the lookup works.
		// Every OID in the column needs an entry, because compareTo is called on the Integer that
		// the lookup returns.
		return this.itemOrderTable.get(value1).compareTo(this.itemOrderTable.get(value2));
	}
}
