/*
 * Static helpers that work on a ResultSet by column label or row number. They test for a column,
 * count rows, collect distinct values, sort row numbers by a list of columns and count runs of
 * equal keys. Sorting and run counting move the cursor with absolute(), so the result set must be
 * scrollable, and the cursor stays where the last call left it. sort returns 1-based row numbers.
 * getSameValueCount walks that sorted list using the same compare over getObjects, so equal keys
 * sit next to each other.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.alibaba.druid.pool.DruidPooledResultSet;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.mysql.cj.jdbc.result.ResultSetImpl;

import dm.jdbc.driver.DmdbResultSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.dbcp.DelegatingResultSet;

public class ResultSetUtil {
	
	/**
	 * 判断resultset里是否包含某字段
	 * @param rs ResultSet
	 * @param cn 字段名
	 * @return 存在返回true
	 * @throws SQLException
	 */
	public static boolean containsColumn(ResultSet rs, final String cn) throws SQLException {
		// Matches labels, ignoring case, so a SELECT alias counts as a column.
		ResultSetMetaData metaData = rs.getMetaData();
		int size = metaData.getColumnCount();
		for (int i = 1; i <= size; i++) {
			if (metaData.getColumnLabel(i).equalsIgnoreCase(cn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取结果集的行数
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public static int getRowCount(ResultSet rs) throws SQLException {
		// For these classes the count is the 1-based number of the last row, or 0 when the set is
		// empty, and the cursor is then put back before the first row. An exception is ignored. If
		// last() fails, 0 is returned.
		if (rs instanceof ResultSetImpl
				|| rs instanceof DelegatingResultSet
				|| rs instanceof DruidPooledResultSet
				|| rs instanceof DmdbResultSet) {
			int rowCount = 0;
			try {
				rs.last();
				rowCount = rs.getRow();
				rs.beforeFirst();
			} catch (Exception e) {}
			return rowCount;
		} else if (rs instanceof UnionResultSet) {
			return ((UnionResultSet)rs).getRowCount();
		} else if (rs instanceof JoinResultSet) {
			return ((JoinResultSet)rs).getRowCount();
		} else if (rs instanceof DataTableResultSet) {
			return ((DataTableResultSet)rs).getDataTable().size();
		} else {
			throw new RuntimeException("不支持的ResultSet类型，" + rs.getClass().getName());
		}
	}
	
	/**
	 * 获取某字段所有值，去重
	 * @param rs
	 * @param fieldName
	 * @return
	 * @throws SQLException
	 */
	public static List<Object> getValues(ResultSet rs, final String fieldName) throws SQLException {
		List<Object> values = new ArrayList<>();
		// Rewinds so that every row is scanned. List.contains uses equals, so values keep their
		// first-seen order and null is kept once.
		rs.beforeFirst();
		while (rs.next()) {
			Object fn = rs.getObject(fieldName);
			if (!values.contains(fn)) {
				values.add(fn);
			}
		}
		return values;
	}
	
	/**
	 * 对resultset所有数据按规则进行排序，返回排序后的id集合
	 * @param rs ResultSet
	 * @param columnNames 排序字段
	 * @return 排序后的id集合
	 * @throws SQLException
	 */
	public static List<Integer> sort(ResultSet rs, final String[] columnNames) throws SQLException {
		List<Integer> sortedRowID = new ArrayList<>();
		// Row ids run from 1 to n so they can be passed straight to absolute().
		int len = getRowCount(rs);
		for (int i = 1; i <= len; i++) {
			sortedRowID.add(i);
		}
		final int count = columnNames.length;
		// Each comparison moves the cursor twice per column. List.sort is stable, so rows with
		// equal keys keep their original order.
		sortedRowID.sort(new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				try {
					int compare = 0;
					for (int i = 0; i < count; i++) {
						String columnName = columnNames[i];
						rs.absolute(o1);
						Object value1 = rs.getObject(columnName);
						rs.absolute(o2);
						Object value2 = rs.getObject(columnName);
						compare = ResultSetUtil.compare(value1, value2);
						if (compare != 0) {
							return compare;
						}
					}
					return compare;
				} catch (SQLException e) {
					throw new RuntimeException("分库错误，排序出错。", e);
				}
			}
		});
		return sortedRowID;
	}
	
	/**
	 * 比较两个key
	 * @param o1
	 * @param o2
	 * @return
	 */
	public static int compare(Object o1, Object o2) {
		// Null sorts before any non-null value.
		if (o1 == null && o2 == null) {
			return 0;
		}
		if (o1 == null && o2 != null) {
			return -1;
		}
		if (o1 != null && o2 == null) {
			return 1;
		}
		// Elements are compared in turn up to the first array's length, and the first non-zero
		// result decides. For example, [1,"b"] against [1,"c"] gives a negative result.
		if (o1 instanceof Object[] && o2 instanceof Object[]) {
			Object[] objArray1 = (Object[]) o1;
			Object[] objArray2 = (Object[]) o2;
			int result = 0, len = objArray1.length;
			for (int i = 0; i < len; i++) {
				result = compare(objArray1[i], objArray2[i]);
				if (result != 0) {
					break;
				}
			}
			return result;
		} else if (o1 instanceof Long && o2 instanceof Long) {
			return ((Long) o1).compareTo((Long)o2);
		} else if (o1 instanceof Integer && o2 instanceof Integer) {
			return ((Integer) o1).compareTo((Integer)o2);
		} else if ((o1 instanceof String || o1 == null) && (o2 instanceof String || o2 == null)) {
			// 转换成String再比较。
			return TypeConvertor.toString(o1).compareTo(TypeConvertor.toString(o2));
		} else {
			// Any other pair throws, for example a BigDecimal key.
			throw new RuntimeException("分库错误，比较不支持此类型，" + o1 + "，" + o2);
		}
	}
	
	/**
	 * 得到相同值的数量
	 * @param rs
	 * @param sortedRowIDs
	 * @param sortIndex
	 * @param columnNames
	 * @return
	 * @throws SQLException
	 */
	public static int getSameValueCount(ResultSet rs, List<Integer> sortedRowIDs, int sortIndex, String[] columnNames) throws SQLException {
		// Counts the row at sortIndex plus the consecutive following rows whose keys are equal, so
		// the result is at least 1. Keys a, a, b from index 0 give 2.
		rs.absolute(sortedRowIDs.get(sortIndex));
		Object[] value = getObjects(rs, columnNames);
		int result = 1;
		while (sortIndex < sortedRowIDs.size() - 1) {
			sortIndex++;
			rs.absolute(sortedRowIDs.get(sortIndex));
			Object[] value1 = getObjects(rs, columnNames);
			if (compare(value, value1) == 0) {
				result++;
			} else {
				break;
			}
		}
		return result;
	}
	
	/**
	 * 根据字段名得到当前游标的所有值
	 * @param rs
	 * @param columnNames
	 * @return
	 * @throws SQLException
	 */
	public static Object[] getObjects(ResultSet rs, String[] columnNames) throws SQLException {
		int count = columnNames.length;
		Object[] result = new Object[count];
		for (int i = 0; i < count; i++) {
			// Reads from the current row, in the order of columnNames.
			result[i] = rs.getObject(columnNames[i]);
		}
		return result;
	}
	

	/**
	 * Finds the column by label, ignoring case, and returns the type of the first match. It
	 * returns -1 when no label matches.
	 */
	public static int getJdbcType(ResultSet rightResultSet, String columnName) throws SQLException {
		ResultSetMetaData metaData = rightResultSet.getMetaData();
		for (int i = 0; i < metaData.getColumnCount(); i++) {
			String tempColumnName = metaData.getColumnLabel(i + 1);
			if (tempColumnName.equalsIgnoreCase(columnName)) {
				return metaData.getColumnType(i + 1);
			}
		}
		return -1;
	}

}
