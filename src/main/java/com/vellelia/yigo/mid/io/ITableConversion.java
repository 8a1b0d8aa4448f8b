package com.vellelia.yigo.mid.io;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * A table's own conversion (the table's "TableConvert" class) that fills the loaded data table
 * from the query's rows, already read into a data table.
 */
public interface ITableConversion {

	/**
	 * source holds the query's rows as already read. dataTable is the table to fill.
	 */
	void convert(IDBManager dbManager, MetaTable table, DataTable dataTable, DataTable source) throws Throwable;
}
