/*
 * Search-box provider backed by one column of a data object. Both methods resolve the data object,
 * then the named table or the main table, then the column from metadata, and query the column
 * bound in the database. locate returns a single value that equals the input exactly. lookup
 * returns a page of values that contain the input. The three keys must be set before either call.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class DataObjectSearchProvider implements ISearchBoxProvider {
	/**
	 * dataObjectKey and columnKey are required; a null or empty tableKey selects the data object's
	 * main table.
	 */
	private String dataObjectKey = null;
	private String tableKey = null;
	private String columnKey = null;

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	@Override
	public String locate(DefaultContext context, String value) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		MetaTable table;
		if (this.tableKey != null && !this.tableKey.isEmpty())
			table = dataObject.getTable(this.tableKey);
		else
			table = dataObject.getMainTable();
		
		if (table == null) {
			// 40: table not defined in the data object
			throw new MetaException(40, 
					SimpleStringFormat.format(StringTable.getString(null, "", "NoTableDefined"), new Object[] { this.dataObjectKey, this.tableKey }));
		}
		MetaColumn column = (MetaColumn)table.get(this.columnKey);
		if (column == null) {
			// 56: column not defined in the table
			throw new MetaException(56, 
					SimpleStringFormat.format(StringTable.getString(null, "", "NoColumnDefined"), new Object[] { this.dataObjectKey, this.tableKey, this.columnKey }));
		}
		// Table and column names pass through keyWordEscape, while the input value goes in only as
		// a bound parameter, once for each placeholder.
		IDBManager dbManager = context.getDBManager();
		String sql = "SELECT " + dbManager.keyWordEscape(column.getBindingDBColumnName()) + " FROM "
				+ dbManager.keyWordEscape(table.getBindingDBTableName()) + " WHERE "
				+ dbManager.keyWordEscape(column.getBindingDBColumnName()) + " = ? OR "
				+ dbManager.keyWordEscape(column.getBindingDBColumnName()) + " = ? ";
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, new Object[] { value, value });
		String ret = null;
		// Exactly one row returns that row's value. With several rows, they are scanned for one
		// equal to the input, and the input itself is returned on a match. An empty result or no
		// match returns null.
		if (dataTable.isFirst()) {
			if (dataTable.size() == 1) {
				ret = dataTable.getString(0);
			} else {
				while (!dataTable.isAfterLast()) {
					if (value.equals(dataTable.getString(0))) {
						ret = value;
						break;
					} else {
						dataTable.next();
					}
				}
			}
		}
		return ret;
	}

	@Override
	public List<String> lookup(DefaultContext context, String value, int startRow, int maxRows) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		MetaTable table;
		if (this.tableKey != null && !this.tableKey.isEmpty())
			table = dataObject.getTable(this.tableKey);
		else
			table = dataObject.getMainTable();
		
		if (table == null) {
			// 40: table not defined in the data object
			throw new MetaException(40, 
					SimpleStringFormat.format(StringTable.getString(null, "", "NoTableDefined"), new Object[] { this.dataObjectKey, this.tableKey }));
		}
		MetaColumn column = (MetaColumn)table.get(this.columnKey);
		if (column == null) {
			// 56: column not defined in the table
			throw new MetaException(56, 
					SimpleStringFormat.format(StringTable.getString(null, "", "NoColumnDefined"), new Object[] { this.dataObjectKey, this.tableKey, this.columnKey }));
		}
		// The query matches the column with LIKE against a pattern built from the input, so it
		// finds partial matches.
		IDBManager dbManager = context.getDBManager();
		String sql = "SELECT " + dbManager.keyWordEscape(column.getBindingDBColumnName()) + " FROM "
				+ dbManager.keyWordEscape(table.getBindingDBTableName()) + " WHERE "
				+ dbManager.keyWordEscape(column.getBindingDBColumnName()) + " LIKE ? ";
		// The window passed is startRow to startRow + maxRows; for example, startRow 20 and
		// maxRows 10 pass 20 and 30.
		PrepareSQL pSql = context.getDBManager().getLimitString(sql, null, true, startRow, startRow + maxRows);
		// The input is wrapped in % wildcards for a substring match. Any % or _ already in the
		// input keeps its LIKE meaning.
		pSql.addValue(0, "%" + value + "%");
		DataTable dataTable = context.getDBManager().execPrepareQuery(pSql.getSQL(), pSql.getPrepareValues());
		List<String> ret = new ArrayList<String>();
		// Collects the first column of each row in query order. An empty result gives an empty
		// list, never null.
		if (dataTable.isFirst()) {
			while (!dataTable.isAfterLast()) {
				ret.add(dataTable.getString(0));
				dataTable.next();
			}
		}
		return ret;
	}
}
