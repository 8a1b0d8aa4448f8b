package com.vellelia.yigo.struct.util;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Builds an empty DataTable from a list of columns.
 */
public class DataTableCreator {

	/**
	 * Each entry is { column key, data type }, e.g. { "OID", 1010 }.
	 */
	public static DataTable create(Object[][] columns) {
		DataTable table = new DataTable();
		// Columns are added in array order; an entry with fewer than two elements throws
		// ArrayIndexOutOfBoundsException.
		for (Object[] column : columns) {
			table.addColumn(new ColumnInfo(TypeConvertor.toString(column[0]), TypeConvertor.toInteger(column[1])));
		}
		return table;
	}
}
