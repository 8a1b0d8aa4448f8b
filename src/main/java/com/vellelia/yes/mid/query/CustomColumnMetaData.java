/*
 * Answers column type lookups by database column name, ignoring case, from a map of names to data
 * type codes. The map is filled from a MetaTable's columns or one name at a time, so types come
 * from metadata rather than from the JDBC result set.
 */
package com.vellelia.yes.mid.query;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.sql.ResultSetMetaData;
import java.util.Iterator;

public class CustomColumnMetaData implements IQueryColumnMetaData {

	private HashMapIgnoreCase<Integer> columnMap = null;

	public CustomColumnMetaData() {
		columnMap = new HashMapIgnoreCase<Integer>();
	}

	public CustomColumnMetaData(MetaTable table) {
		columnMap = new HashMapIgnoreCase<Integer>();
		for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			this.columnMap.put(column.getBindingDBColumnName(), column.getDataType());
		}
	}

	/**
	 * Ignores metaData and the column index, and looks up only by name. An unknown name returns
	 * -1.
	 */
	@Override
	public int getColumnType(ResultSetMetaData metaData, int column, String columnTableName) throws Throwable {
		int colType = -1;
		if (this.columnMap.containsKey(columnTableName)) {
			colType = this.columnMap.get(columnTableName);
		}
		return colType;
	}

	/**
	 * Putting a name that already exists, in any letter case, replaces its earlier type.
	 */
	public void addColumnData(String column, int dataType) {
		this.columnMap.put(column, dataType);
	}

	public void addColumnData(MetaTable table) {
		for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			this.columnMap.put(column.getBindingDBColumnName(), column.getDataType());
		}
	}
}
