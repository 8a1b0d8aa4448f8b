/*
 * Supplies JDBC column metadata for a result set from one of two sources: a parsed select
 * statement or a DataTable, chosen by which constructor ran. Each supported method checks the SQL
 * source first (or the table, for display size, precision and scale) and turns the JDBC 1-based
 * column number into a 0-based index by subtracting one. Failures from either source are rethrown
 * as unchecked RuntimeExceptions that carry the SQL info. The methods not backed by either source
 * throw NotImplemented.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class EmptyResultSetMetaData implements ResultSetMetaData {
	/**
	 * Exactly one of these two fields is non-null; each constructor sets its own source and nulls
	 * the other.
	 */
	private final SelectSqlInfo sqlInfo;
	private final DataTable dataTable;
	/**
	 * Scale reported when only SQL info is present, since there is no table to hold a stored
	 * scale.
	 */
	public static final int INT_UnknownScale = -1;

	public EmptyResultSetMetaData(SelectSqlInfo sqlInfo) {
		super();
		this.dataTable = null;
		this.sqlInfo = sqlInfo;
	}

	public EmptyResultSetMetaData(DataTable dataTable) {
		super();
		this.sqlInfo = null;
		this.dataTable = dataTable;
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getColumnCount() throws SQLException {
		try {
			if (sqlInfo != null) {
				return sqlInfo.getColumnCount();
			}
			return dataTable.getMetaData().getColumnCount();
		} catch (Throwable t) {
			throw new RuntimeException("解析SQL出错，" + sqlInfo, t);
		}
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		// Only a DataTable knows column lengths; metadata built from SQL reports a fixed 255 for
		// every column.
		if (dataTable != null) {
			return dataTable.getMetaData().getColumnInfo(column - 1).getLength();
		}
		return 255;
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		try {
			if (sqlInfo != null) {
				String columnNameInResultSet = sqlInfo.getColumnNameInResultSet(column - 1);
				return columnNameInResultSet;
			}
			return dataTable.getMetaData().getColumnInfo(column - 1).getColumnKey();
		} catch (Throwable t) {
			throw new RuntimeException("解析SQL出错，" + sqlInfo, t);
		}
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		// Name and label are the same value, so callers matching on either get the result-set name
		// from the SQL or the table's column key.
		String columnLabel = getColumnLabel(column);
		return columnLabel;
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		int jdbcType = 0;
		try {
			if (sqlInfo != null) {
				jdbcType = sqlInfo.getColumnDataType(column - 1);
			} else {
				jdbcType = dataTable.getMetaData().getColumnInfo(column - 1).getDataType();
			}
		} catch (Throwable t) {
			throw new RuntimeException("解析SQL出错，" + sqlInfo, t);
		}
		// The source's type code is mapped to a java.sql.Types value; code 1004 is then forced to
		// TIMESTAMP whatever the mapping returned.
		int returnValue = SimpleDocumentDBUtil.convertJDBCDataType(jdbcType);
		if (jdbcType == 1004) {
			returnValue = Types.TIMESTAMP;
		}
		return returnValue;
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		// 就是位数-精度
		int dataType = dataTable != null ? dataTable.getMetaData().getColumnInfo(column - 1).getDataType() : 0;
		int precision = 0;
		switch (dataType) {
		case 1001: {
			precision = 9;
			break;
		}
		case 1010: {
			precision = 18;
			break;
		}
		default: {
			break;
		}
		}
		return precision;
	}

	@Override
	public int getScale(int column) throws SQLException {
		if (dataTable == null) {
			return INT_UnknownScale;
		}
		return dataTable.getMetaData().getColumnInfo(column - 1).getScale();
	}

	@Override
	public String getSchemaName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getTableName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int isNullable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}

}
