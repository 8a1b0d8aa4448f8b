/*
 * Copies JDBC query results into DataTable objects. For each column, populate reads the label and
 * SQL type, and gets the table data type from an IQueryColumnMetaData. Each result row then
 * becomes an appended table row, with values converted by dbManager.convert using both types.
 * populateRow instead writes the result set's current row into an existing table, matching columns
 * by label while ignoring case.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DocumentDBUtil {

	public static DataTable populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData columnMetaData) throws Throwable {
		return impl_populate(dbManager, rs, columnMetaData);
	}

	/**
	 * Default type mapper: passes the column's JDBC SQL type to dbManager.convertDataType and
	 * ignores the label.
	 */
	static final class NormalQueryColumnMetaData implements IQueryColumnMetaData {
		private IDBManager dbManager = null;

		public NormalQueryColumnMetaData(IDBManager dbManager) {
			this.dbManager = dbManager;
		}

		@Override
		public int getColumnType(ResultSetMetaData metaData, int columnIndex, String columnLable) throws Throwable {
			return this.dbManager.convertDataType(metaData.getColumnType(columnIndex));
		}
	}

	public static DataTable populate(IDBManager dbManager, ResultSet rs) throws Throwable {
		return impl_populate(dbManager, rs, new NormalQueryColumnMetaData(dbManager));
	}

	private static DataTable impl_populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData columnMetaData) throws Throwable {
		DataTable table = new DataTable();
		ResultSetMetaData metaData = rs.getMetaData();
		ArrayList<Integer> sqlTypeList = new ArrayList<Integer>();
		ArrayList<Integer> dataTypeList = new ArrayList<Integer>();

		// JDBC columns start at 1 but both lists start at 0, so column i is stored at i - 1.
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			int sqlType = -1;
			int dataType = -1;
			sqlType = metaData.getColumnType(i);
			String columnName = metaData.getColumnLabel(i);
			// A null or empty label cannot name a table column, so it raises error code 25.
			if (null == columnName || columnName.isEmpty()) {
				throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
			}
			dataType = columnMetaData.getColumnType(metaData, i, columnName);
			sqlTypeList.add(sqlType);
			dataTypeList.add(dataType);
			ColumnInfo c = new ColumnInfo(metaData.getColumnLabel(i), dataType);
			table.addColumn(c);
		}

		// A row is appended only after next() returns true, so an empty result set yields a table
		// with columns but no rows.
		if (rs.next())
			do {
				table.append();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					Object value = rs.getObject(i);
					value = dbManager.convert(value, dataTypeList.get(i - 1), sqlTypeList.get(i - 1));
					table.setObject(i - 1, value);
				}

			} while (rs.next());
		rs.close();
		return table;
	}

	public static void populateRow(IDBManager dbManager, DataTable table, ResultSet rs, ArrayList<String> dbKeyList) throws Throwable {
		int index = 0;
		DataTableMetaData tableMetaData = table.getMetaData();
		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();
		// If two columns share a label, ignoring case, the later column's SQL type replaces the
		// earlier one.
		HashMapIgnoreCase<Integer> columnMap = new HashMapIgnoreCase<>();
		for (int i = 0; i < columnCount; i++) {
			String columnName = metaData.getColumnLabel(i + 1);
			if (null == columnName || columnName.isEmpty()) {
				throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
			}
			columnMap.put(columnName, metaData.getColumnType(i + 1));
		}

		// index advances for every non-empty key, even one absent from the result set, so table
		// positions follow the key list; keys ["A", "", "B"] with only B present write B to column
		// 1.
		for (String key : dbKeyList) {
			if (key != null && key.length() > 0) {
				if (columnMap.containsKey(key)) {
					// No next() is called here, so the caller must already have positioned rs on a
					// row.
					Object value = dbManager.convert(rs.getObject(key), tableMetaData.getColumnInfo(index).getDataType(), columnMap.get(key));
					table.setObject(index, value);
				}
				index++;
			}
		}
	}
}
