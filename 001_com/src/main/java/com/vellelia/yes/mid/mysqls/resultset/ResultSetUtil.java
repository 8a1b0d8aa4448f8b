/*
 * Reads, counts, sorts and groups rows of JDBC result sets, including this package's merged result
 * sets. sort builds a list of 1-based row numbers and orders it by moving the cursor to each pair
 * of rows; getSameValueCount then walks that ordered list to find runs of equal key values, with
 * compare defining both order and equality. These methods reposition the cursor and do not restore
 * it, so a caller needing a particular row must move there afterwards.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.alibaba.druid.pool.DruidPooledResultSet;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.mysql.cj.jdbc.result.ResultSetImpl;

import dm.jdbc.driver.DmdbResultSet;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.dbcp.DelegatingResultSet;

public class ResultSetUtil {

	public static boolean containsColumn(ResultSet resultSet, String name) throws SQLException {
		ResultSetMetaData metaData = resultSet.getMetaData();
		int columnCount = metaData.getColumnCount();
		// Labels are matched ignoring case, so "oid" finds a column labelled OID.
		for (int i = 1; i <= columnCount; i++) {
			if (metaData.getColumnLabel(i).equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public static int getRowCount(ResultSet resultSet) throws SQLException {
		// Driver result sets are counted by scrolling to the last row and reading its number,
		// which needs a scrollable cursor; an exception while scrolling keeps whatever count was
		// read, 0 if last() or getRow() failed.
		if (resultSet instanceof ResultSetImpl || resultSet instanceof DelegatingResultSet
				|| resultSet instanceof DruidPooledResultSet || resultSet instanceof DmdbResultSet) {
			int rowCount = 0;
			try {
				resultSet.last();
				rowCount = resultSet.getRow();
				resultSet.beforeFirst();
			} catch (Exception e) {
			}
			return rowCount;
		}
		if (resultSet instanceof UnionResultSet) {
			return ((UnionResultSet) resultSet).getRowCount();
		}
		if (resultSet instanceof JoinResultSet) {
			return ((JoinResultSet) resultSet).getRowCount();
		}
		if (resultSet instanceof DataTableResultSet) {
			return ((DataTableResultSet) resultSet).getDataTable().size();
		}
		throw new RuntimeException("不支持的ResultSet类型，" + resultSet.getClass().getName());
	}

	public static List<Object> getValues(ResultSet resultSet, String name) throws SQLException {
		List<Object> values = new ArrayList<>();
		// Rewinds first so the scan covers every row even if the cursor had moved; duplicates are
		// dropped by equals, keeping first-seen order.
		resultSet.beforeFirst();
		while (resultSet.next()) {
			Object value = resultSet.getObject(name);
			if (!values.contains(value)) {
				values.add(value);
			}
		}
		return values;
	}

	public static List<Integer> sort(final ResultSet resultSet, final String[] sortColumns) throws SQLException {
		List<Integer> result = new ArrayList<>();
		int rowCount = getRowCount(resultSet);
		for (int i = 1; i <= rowCount; i++) {
			result.add(i);
		}
		final int keyCount = sortColumns.length;
		result.sort(new Comparator<Integer>() {

			@Override
			public int compare(Integer o1, Integer o2) {
				return compareByColumns(o1, o2);
			}

			private int compareByColumns(Integer o1, Integer o2) {
				try {
					int r = 0;
					for (int k = 0; k < keyCount; k++) {
						String key = sortColumns[k];
						// Each comparison repositions the cursor, and a later key is read only
						// when all earlier keys tie.
						resultSet.absolute(o1);
						Object value1 = resultSet.getObject(key);
						resultSet.absolute(o2);
						Object value2 = resultSet.getObject(key);
						r = ResultSetUtil.compare(value1, value2);
						if (r != 0) {
							return r;
						}
					}
					return r;
				} catch (SQLException e) {
					throw new RuntimeException("分库错误，排序出错。", e);
				}
			}
		});
		return result;
	}

	public static int compare(Object value1, Object value2) {
		// Nulls sort first: null against non-null gives -1, and two nulls are equal.
		if (value1 == null && value2 == null) {
			return 0;
		}
		if (value1 == null && value2 != null) {
			return -1;
		}
		if (value1 != null && value2 == null) {
			return 1;
		}
		// Arrays are compared element by element up to value1's length, and the first unequal
		// element decides; for example [1, "b"] against [1, "c"] gives a negative result.
		if (value1 instanceof Object[] && value2 instanceof Object[]) {
			Object[] v1 = (Object[]) (Object[]) value1;
			Object[] v2 = (Object[]) (Object[]) value2;
			int result = 0;
			int length = v1.length;
			for (int i = 0; i < length; i++) {
				result = compare(v1[i], v2[i]);
				if (result != 0) {
					return result;
				}
			}
			return result;
		}
		// Only like-typed pairs are compared; an Integer against a Long, for example, reaches the
		// final branch and throws.
		if (value1 instanceof Long && value2 instanceof Long) {
			return ((Long) value1).compareTo((Long) value2);
		} else if (value1 instanceof Integer && value2 instanceof Integer) {
			return ((Integer) value1).compareTo((Integer) value2);
		} else if (value1 instanceof BigDecimal && value2 instanceof BigDecimal) {
			return ((BigDecimal) value1).compareTo((BigDecimal) value2);
		} else if ((value1 instanceof String || value1 == null) && (value2 instanceof String || value2 == null)) {
			return TypeConvertor.toString(value1).compareTo(TypeConvertor.toString(value2));
		} else {
			throw new RuntimeException("分库错误，比较不支持此类型，" + value1 + ":" + value1.getClass().getSimpleName() + "，" + value2
					+ ":" + value2.getClass().getSimpleName());
		}
	}

	/**
	 * 计算从idx开始到有多少个相同的值
	 */
	public static int getSameValueCount(ResultSet resultSet, List<Integer> list, int idx, String[] qecs2)
			throws SQLException {
		// Counts the run starting at list[idx] by comparing each next row's key values with that
		// first row's; for example keys A, A, B from idx return 2, and the last row in the list
		// returns 1.
		resultSet.absolute(list.get(idx));
		Object[] values0 = getObjects(resultSet, qecs2);
		int count = 1;
		for (int i = idx; i < list.size() - 1; i++) {
			resultSet.absolute(list.get(i + 1));
			Object[] values1 = getObjects(resultSet, qecs2);
			if (compare(values0, values1) == 0) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	public static Object[] getObjects(ResultSet resultSet, String[] qecs2) throws SQLException {
		int length = qecs2.length;
		Object[] values = new Object[length];
		for (int i = 0; i < length; i++) {
			values[i] = resultSet.getObject(qecs2[i]);
		}
		return values;
	}

	public static int getJdbcType(ResultSet resultSet, String name) throws SQLException {
		ResultSetMetaData rsmd = resultSet.getMetaData();
		// Returns -1 when no label matches, ignoring case.
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			if (rsmd.getColumnLabel(i + 1).equalsIgnoreCase(name)) {
				return rsmd.getColumnType(i + 1);
			}
		}
		return -1;
	}
}
