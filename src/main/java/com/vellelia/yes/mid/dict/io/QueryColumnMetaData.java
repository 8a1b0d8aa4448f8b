/*
 * Supplies SQL column types for dictionary table queries by matching each result column name,
 * ignoring case, against the bound database columns of one table's cached columns.
 */
package com.vellelia.yes.mid.dict.io;

import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.sql.ResultSetMetaData;

final class QueryColumnMetaData implements IQueryColumnMetaData {
	private ItemTableMetaData itemTableMetaData = null;

	public QueryColumnMetaData(ItemTableMetaData metaData) {
		itemTableMetaData = metaData;
	}

	@Override
	public final int getColumnType(ResultSetMetaData metaData, int columnIndex, String columnName)
			throws Throwable {
		// Returns -1 when no cached column matches; the first matching column wins.
		int sqlType = -1;
		for (Object cachedColumn : itemTableMetaData.getCachedColumns()) {
			MetaColumn column = (MetaColumn) cachedColumn;
			if (column.getBindingDBColumnName().equalsIgnoreCase(columnName)) {
				sqlType = column.getDataType();
				break;
			}
		}
		return sqlType;
	}
}
