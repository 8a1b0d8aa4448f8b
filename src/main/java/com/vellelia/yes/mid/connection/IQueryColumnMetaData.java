package com.vellelia.yes.mid.connection;

import java.sql.ResultSetMetaData;

/**
 * Gives the data type (DataType code) that a query result column is read as; -1 leaves the
 * choice to the column's JDBC type.
 */
public interface IQueryColumnMetaData {

	/**
	 * column follows ResultSetMetaData numbering, so the first column is 1.
	 */
	public int getColumnType(ResultSetMetaData metaData, int column, String columnName) throws Throwable;
}
