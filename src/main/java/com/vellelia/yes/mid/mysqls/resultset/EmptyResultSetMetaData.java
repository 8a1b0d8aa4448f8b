/*
 * Supplies JDBC result-set metadata for a SELECT when no database is behind it. It answers column
 * questions from one of two sources: a parsed SelectSqlInfo or a DataTable's metadata. Each
 * constructor sets one source and leaves the other null, and each supported method branches on
 * which source is present. JDBC column numbers start at 1, so every per-column lookup subtracts
 * one before indexing the source.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 用于SELECT的无对应数据库环境下的替代实现。
 */
public class EmptyResultSetMetaData implements ResultSetMetaData {

	/**
	 * Only one of select and dataTable is set per instance. Methods test select first, except the
	 * size, precision and scale methods, which test dataTable.
	 */
	private final SelectSqlInfo select;
	private final DataTable dataTable;

	public EmptyResultSetMetaData(SelectSqlInfo select) {
		this.dataTable = null;
		this.select = select;
	}

	public EmptyResultSetMetaData(DataTable dataTable) {
		this.select = null;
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
		// Any Throwable raised while reading either source is wrapped in an unchecked
		// RuntimeException, so callers never get a checked SQLException from this path.
		try {
			if (select != null) {
				return select.getColumnCount();
			} else {
				return dataTable.getMetaData().getColumnCount();
			}
		} catch (Throwable e) {
			throw new RuntimeException("解析SQL出错，" + select, e);
		}
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		if (dataTable != null) {
			// Column 1 reads ColumnInfo index 0. Only a DataTable supplies a real length; an
			// instance built from SelectSqlInfo always reports a fixed 255.
			return dataTable.getMetaData().getColumnInfo(column - 1).getLength();
		}
		return 255;
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		try {
			if (select != null) {
				// For parsed SQL the label is the column's name in the result set; for a DataTable
				// it is the ColumnInfo column key.
				return this.select.getColumnNameInResultSet(column - 1);
			} else {
				return dataTable.getMetaData().getColumnInfo(column - 1).getColumnKey();
			}
		} catch (Throwable e) {
			throw new RuntimeException("解析SQL出错，" + select, e);
		}
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		// Name and label are the same value, so callers using either method get identical strings.
		return getColumnLabel(column);
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		int dataType;
		try {
			if (select != null) {
				dataType = this.select.getColumnDataType(column - 1);
			} else {
				dataType = dataTable.getMetaData().getColumnInfo(column - 1).getDataType();
			}
		} catch (Throwable e) {
			throw new RuntimeException("解析SQL出错，" + select, e);
		}
		// The source's own type code is first mapped to a java.sql.Types value, and one code then
		// has its mapping replaced below.
		int jdbcDataType = SimpleDocumentDBUtil.convertJDBCDataType(dataType);
		// 数据类型1004统一报告为TIMESTAMP
		if (dataType == 1004) {
			jdbcDataType = Types.TIMESTAMP;
		}
		return jdbcDataType;
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		// An instance built from a SelectSqlInfo has no DataTable and reports precision 0.
		if (this.dataTable == null) {
			return 0;
		}
		ColumnInfo columnInfo = this.dataTable.getMetaData().getColumnInfo(column - 1);
		int dataType = columnInfo.getDataType();
		int result = 0;
		// For example, a column whose type code is 1001 reports precision 9, one with 1010 reports
		// 18, and any other code reports 0.
		switch (dataType) {
		case 1001:
			result = 9;
			break;
		case 1010:
			result = 18;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * getScale returns this when there is no DataTable, so callers can tell that the scale is
	 * unknown rather than zero.
	 */
	public static final int INT_UnknownScale = -1;

	@Override
	public int getScale(int column) throws SQLException {
		if (dataTable == null) {
			return INT_UnknownScale;
		}
		ColumnInfo columnInfo = dataTable.getMetaData().getColumnInfo(column - 1);
		// The scale is passed through from the column's ColumnInfo without change.
		return columnInfo.getScale();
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
