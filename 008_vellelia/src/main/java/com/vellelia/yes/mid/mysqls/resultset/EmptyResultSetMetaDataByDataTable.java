/*
 * Presents the column layout of a DataTable through the JDBC ResultSetMetaData interface, so code
 * that reads column metadata can work from the table without a live result set. Column count,
 * labels, types, precision and scale are read from the table's metadata at call time. JDBC column
 * numbers start at 1, so each lookup subtracts one to reach the table's zero-based column info.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class EmptyResultSetMetaDataByDataTable implements ResultSetMetaData {
	/**
	 * Wrapped table; the constructor copies nothing from it, and every supported method reads its
	 * metadata when called.
	 */
	private final DataTable dataTable;

	public EmptyResultSetMetaDataByDataTable(DataTable dataTable) {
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
		return dataTable.getMetaData().getColumnCount();
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		// The column key is returned as the label, which SimpleDocumentDBUtil reads to name
		// columns when it builds a table; column 1 maps to column info 0.
		return dataTable.getMetaData().getColumnInfo(column - 1).getColumnKey();
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		int dataType = dataTable.getMetaData().getColumnInfo(column - 1).getDataType();
		// Yigo type codes map to java.sql.Types values, e.g. 1001 gives 4 (INTEGER) and 1003 gives
		// 91 (DATE); a code the mapping does not list gives -1.
		int type = SimpleDocumentDBUtil.convertJDBCDataType(dataType);
		// the generic mapping gives TIME for 1004; report it as TIMESTAMP here
		if (dataType == 1004) {
			// A column that convertDataType built from a TIME, TIMESTAMP or time-zone-aware source
			// is stored as 1004, so it comes back as TIMESTAMP in every one of those cases.
			type = Types.TIMESTAMP;
		}
		return type;
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		// Only the two integer codes get a precision: 1001 (INTEGER in convertJDBCDataType)
		// reports 9 digits and 1010 (BIGINT) reports 18. Every other type, decimals included,
		// reports 0.
		int dataType = dataTable.getMetaData().getColumnInfo(column - 1).getDataType();
		int precision = 0;
		switch (dataType) {
			case 1001:
				precision = 9;
				break;
			case 1010:
				precision = 18;
				break;
		}
		return precision;
	}

	@Override
	public int getScale(int column) throws SQLException {
		// Scale comes straight from the column info, so a decimal column stored with scale 2
		// reports 2.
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
	public boolean isWritable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}
}
