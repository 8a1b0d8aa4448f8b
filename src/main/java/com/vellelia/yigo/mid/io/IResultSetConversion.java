package com.vellelia.yigo.mid.io;

import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;

/**
 * A table's own conversion (the table's "TableConvert" class) that fills the loaded data table
 * straight from the query's result set.
 */
public interface IResultSetConversion {

	/**
	 * The rows come unread, so the conversion reads rs itself and fills dataTable from it.
	 */
	void convert(IDBManager dbManager, MetaTable table, DataTable dataTable, ResultSet rs) throws Throwable;
}
