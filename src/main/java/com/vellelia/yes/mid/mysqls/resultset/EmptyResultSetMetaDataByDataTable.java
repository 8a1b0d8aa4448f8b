/*
 * Presents a DataTable's column structure through the JDBC ResultSetMetaData interface. Each
 * answer is read from the table's column info at the zero-based index one below the JDBC column
 * number. Count, label and type are the calls SimpleDocumentDBUtil.populate(ResultSetMetaData)
 * makes, so passing this object there rebuilds an empty DataTable with the same keys and type
 * codes.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 基于 DataTable 表头结构的字段结构信息
 *
 */
public class EmptyResultSetMetaDataByDataTable implements ResultSetMetaData{

	private final DataTable dataTable;

	/**
	 * 数据表表头结构
	 *
	 * @param dataTable
	 */
	public EmptyResultSetMetaDataByDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
	}


	@Override
	public int getColumnCount() throws SQLException {
		return this.dataTable.getMetaData().getColumnCount();
	}

	@Override
	public int getColumnDisplaySize(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnLabel(int i) throws SQLException {
		// Returns the column key, the same string populate stored from the label, so keys survive
		// a round trip.
		return this.dataTable.getMetaData().getColumnInfo(i - 1).getColumnKey();
	}

	@Override
	public String getColumnName(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getColumnType(int i) throws SQLException {
		// Example: a code 1004 column maps to TIME and is then reported as TIMESTAMP, and
		// convertDataType turns either one back into 1004. A code with no case in
		// convertJDBCDataType, such as 1009, is reported as -1.
		int javay = this.dataTable.getMetaData().getColumnInfo(i - 1).getDataType();
		int sqlType = SimpleDocumentDBUtil.convertJDBCDataType(javay);
		// 日期时间列按 TIMESTAMP 报告
		if(javay == 1004){
			sqlType = java.sql.Types.TIMESTAMP;
		}
		return sqlType;
	}

	@Override
	public String getColumnTypeName(int i) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public int getPrecision(int i) throws SQLException {
		// Precision is a fixed value per type code, not read from the column: 9 for 1001, 18 for
		// 1010, and 0 for every other code, decimals included.
		int javaY = this.dataTable.getMetaData().getColumnInfo(i - 1).getDataType();
		int precision = 0;
		switch (javaY) {
			case 1001:{
				precision = 9;
				break;
			}
			case 1010:{
				precision = 18;
				break;
			}
			default:
				precision = 0;
				break;
		}
		return precision;
	}

	@Override
	public int getScale(int i) throws SQLException {
		// Scale comes straight from the column info, while getPrecision does not look at it.
		return this.dataTable.getMetaData().getColumnInfo(i - 1).getScale();
	}

	@Override
	public String getSchemaName(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getTableName(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isAutoIncrement(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isCaseSensitive(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isCurrency(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isDefinitelyWritable(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int isNullable(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isReadOnly(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isSearchable(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isSigned(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWrapperFor(Class<?> aClass) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWritable(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public <T> T unwrap(Class<T> aClass) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		throw new NotImplemented();
	}

}
