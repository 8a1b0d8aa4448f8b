/*
 * Keeps each MetaColumn of a table under its bound database column name, ignoring case. The
 * column's data type is read at lookup time rather than copied when the map is built.
 */
package com.vellelia.yes.mid.query;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.sql.ResultSetMetaData;
import java.util.Iterator;

public class MetaTableColumnMetaData implements IQueryColumnMetaData {

	private HashMapIgnoreCase<MetaColumn> columnMap = null;

	public MetaTableColumnMetaData(MetaTable table) {
		columnMap = new HashMapIgnoreCase<MetaColumn>();
		for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			this.columnMap.put(column.getBindingDBColumnName(), column);
		}
	}

	/**
	 * Uses only the name. metaData and the column index are not read, and a name with no entry
	 * returns -1.
	 */
	@Override
	public int getColumnType(ResultSetMetaData metaData, int column, String columnTableName) throws Throwable {
		int colType = -1;
		MetaColumn metaColumn = null;
		if ((metaColumn = this.columnMap.get(columnTableName)) != null) {
			colType = metaColumn.getDataType();
		}
		return colType;
	}
}
