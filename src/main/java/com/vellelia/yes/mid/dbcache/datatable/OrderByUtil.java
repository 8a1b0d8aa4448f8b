/*
 * Sorts rows in place by an ordered list of OrderBy keys, for three row sources: row indexes into
 * a DataTable, the position list of a JoinResultSet, and ResultSetAndPos entries. Each comparator
 * reads both rows' values for a key and calls compareValues. The first non-zero result decides, so
 * later keys only break ties. Any failure while comparing is rethrown unchecked and aborts the
 * sort.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.resultset.JoinResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderByUtil {

	/**
	 * Reorders only the index list, not the table. Each index is turned into a Row through
	 * DataTableExUtil and read at every key's column index. Always returns true.
	 */
	public static Object orderBy(final List<Integer> rows, final List<OrderBy> orderBys, final DataTable dataTable) {
		rows.sort(new Comparator() {
			/**
			 * 按行排序（比较指定的两行）
			 * 
			 * @param row1 行下标
			 * @param row2 行下标
			 * @return int
			 */
			public int compareRows(Integer row1, Integer row2) {
				int ret = 0;
				try {
					Row row1Data = DataTableExUtil.getRowByIndex(dataTable, row1);
					Row row2Data = DataTableExUtil.getRowByIndex(dataTable, row2);
					for (OrderBy orderBy : orderBys) {
						Integer colInx = orderBy.getColumnIndex();
						Boolean asc = orderBy.getAsc();
						Object value1 = row1Data.getObject(colInx.intValue());
						Object value2 = row2Data.getObject(colInx.intValue());
						ret = compareValues(asc, value1, value2);
						if (ret != 0) {
							break;
						}
					}
				} catch (Throwable e) {
					throw new RuntimeException("排序出错！", e);
				}
				return ret;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareRows((Integer) o1, (Integer) o2);
			}
		});

		return true;
	}

	/**
	 * Reorders the int[] positions in joinResultSet's position list, reading values by column
	 * name. With zero or one row it returns early, with no sort and no log. Otherwise the row
	 * count is logged at info level after sorting.
	 */
	public static void orderBy(final JoinResultSet joinResultSet, final List<OrderBy> orderBys) {
		int rowCount = joinResultSet.getRowCount();

		if (rowCount <= 1) {
			return;
		}

		joinResultSet.getPosList().sort(new Comparator() {
			/**
			 * 按行排序（比较指定的两行）
			 * 
			 * @param row1
			 *            行对象
			 * @param row2
			 *            行对象
			 * @return int
			 */
			public int compareRows(int[] row1, int[] row2) {
				int ret = 0;
				try {
					for (OrderBy orderBy : orderBys) {
						String colName = orderBy.getColumnName();
						//columnName 为 null 时不排序，返回0
						if(colName == null) {
							// Earlier keys break out of the loop on any difference, so reaching a
							// null name means all prior keys tied and the pair counts as equal.
							return 0;
						}
						Boolean asc = orderBy.getAsc();

						Object value1 = joinResultSet.getObject(row1, (colName));
						Object value2 = joinResultSet.getObject(row2, (colName));
						ret = compareValues(asc, value1, value2);
						if (ret != 0) {
							break;
						}
					}
				} catch (Throwable e) {
					throw new RuntimeException("排序出错！", e);
				}
				return ret;
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareRows((int[]) o1, (int[]) o2);
			}
		});
		LogSvr.getInstance().info(String.valueOf(rowCount));
	}

	/**
	 * Each entry is read from its own result set at its own position, so entries from several
	 * result sets can be ordered together. Always returns true.
	 */
	public static Object orderBy(final List<ResultSetAndPos> valueList, final List<OrderBy> orderBys) {
		valueList.sort(new Comparator() {
			/**
			 * 按行排序（比较指定的两行）
			 * 
			 * @param row1 行对象
			 * @param row2 行对象
			 * @return int
			 */
			public int compareRows(ResultSetAndPos row1, ResultSetAndPos row2) {
				// A null first argument gives -1, and otherwise a null second argument gives 1,
				// which pushes null entries toward the front.
				if (row1 == null) {
					return -1;
				} else if (row2 == null) {
					return 1;
				}
				int ret = 0;
				try {
					for (OrderBy orderBy : orderBys) {
						String colName = orderBy.getColumnName();
						Boolean asc = orderBy.getAsc();
						Object o1 = row1.resultSet.getObject(row1.pos, colName);
						Object o2 = row2.resultSet.getObject(row2.pos, colName);
						ret = compareValues(asc, o1, o2);
						if (ret != 0) {
							break;
						}
					}
				} catch (Throwable e) {
					throw new RuntimeException("排序出错！", e);
				}
				return ret;
			}

			// 比较 o1 和 o2 的大小：如果o1小于o2，返回小于0的值，如果o1=o2，返回0，否则返回大于0的值
			@Override
			public int compare(Object o1, Object o2) {
				return compareRows((ResultSetAndPos) o1, (ResultSetAndPos) o2);
			}
		});

		return true;
	}

	/**
	 * Nulls return before the direction flip below, so a null sorts before any non-null value for
	 * both ascending and descending keys.
	 */
	private static int compareValues(boolean asc, Object o1, Object o2) throws Exception {
		if (o1 == null && o2 != null) {
			return -1;
		} else if (o1 != null && o2 == null) {
			return 1;
		} else if (o1 == null && o2 == null) {
			return 0;
		}
		int ret = 0;
		// o2 is cast to o1's class, so both values must share one of these types or a
		// ClassCastException follows. Any other type leaves ret at 0 and counts as equal. For
		// example, Integer 5 against 7 gives -1, which a descending key flips to 1.
		if (o1 instanceof String) {
			ret = ((String) o1).compareTo((String) o2);
		} else if (o1 instanceof Integer) {
			ret = ((Integer) o1).compareTo((Integer) o2);
		} else if (o1 instanceof Long) {
			ret = ((Long) o1).compareTo((Long) o2);
		} else if (o1 instanceof Date) {
			ret = ((Date) o1).compareTo((Date) o2);
		} else if (o1 instanceof BigDecimal) {
			ret = ((BigDecimal) o1).compareTo((BigDecimal) o2);
		}

		if (!asc) {
			ret = Math.negateExact(ret);
		}
		return ret;
	}

}
