/*
 * Gives one metadata view over several result sets joined by a union. Names and labels come from
 * the first set. Each other set must have the same column count, or a RuntimeException is thrown.
 * Each column's type and display size are merged across all sets. The values are computed once in
 * the constructor and read back by 1-based index. The remaining ResultSetMetaData methods throw
 * NotImplemented, and unwrap returns null.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class UnionResultSetMetaData implements ResultSetMetaData {

	List<ResultSetGetObjectByPos> allResultSet;

	/**
	 * These four lists run in parallel and hold one entry per column of the first set, so column c
	 * is at index c-1 in each.
	 */
	List<String> columnNames = new ArrayList<>();

	List<String> columnLabels = new ArrayList<>();

	List<Integer> columnDisplaySizes = new ArrayList<>();

	List<Integer> columnTypes = new ArrayList<>();

	public UnionResultSetMetaData(List<ResultSetGetObjectByPos> allResultSet) throws SQLException {
		init(allResultSet);
	}

	private void init(List<ResultSetGetObjectByPos> allResultSet) throws SQLException {
		// An empty list fails here with IndexOutOfBoundsException.
		ResultSetMetaData metaData = allResultSet.get(0).getMetaData();
		// The count check sits inside this loop, so it runs only when the first set has at least
		// one column and at least two sets are given.
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			columnNames.add(metaData.getColumnName(i));
			columnLabels.add(metaData.getColumnLabel(i));

			int columnType = metaData.getColumnType(i);
			int columnDisplaySize = metaData.getColumnDisplaySize(i);
			for (int j = 1; j < allResultSet.size(); j++) {
				ResultSetMetaData tempMetaData = allResultSet.get(j).getMetaData();
				if (tempMetaData.getColumnCount() != metaData.getColumnCount()) {
					throw new RuntimeException("union 查询列数量不一致");
				}
				// 假如各结果集的类型不一样，使用高精度覆盖低精度
				int tempColumnType = tempMetaData.getColumnType(i);
				// Only INTEGER widens, and only to BIGINT. INTEGER then BIGINT gives BIGINT.
				// VARCHAR then INTEGER keeps VARCHAR, because any other difference keeps the type
				// already held.
				if (columnType == Types.INTEGER) { // int与long混合时使用long
					if (tempColumnType == Types.BIGINT) {
						columnType = Types.BIGINT;
					}
				}
				// 取最大的显示长度
				int tempColumnDisplaySize = tempMetaData.getColumnDisplaySize(i);
				// The largest size wins, so sizes 10, 20 and 15 give 20.
				if (tempColumnDisplaySize >= columnDisplaySize) {
					columnDisplaySize = tempColumnDisplaySize;
				}
			}
			columnTypes.add(columnType);
			columnDisplaySizes.add(columnDisplaySize);
		}
	}

	@Override
	public int getColumnCount() throws SQLException {
		// Equals the first set's column count.
		return columnNames.size();
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		// JDBC columns are 1-based, so 0 or a value above the count raises
		// IndexOutOfBoundsException.
		return columnDisplaySizes.get(column - 1);
	}

	@Override
	public String getColumnLabel(int column) throws SQLException {
		return columnLabels.get(column - 1);
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		return columnNames.get(column - 1);
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		return columnTypes.get(column - 1);
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getScale(int column) throws SQLException {
		throw new NotImplemented();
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
	public String getCatalogName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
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
	public boolean isSearchable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int isNullable(int column) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isSigned(int column) throws SQLException {
		throw new NotImplemented();
	}

}
