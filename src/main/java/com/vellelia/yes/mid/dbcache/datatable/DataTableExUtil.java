/*
 * Reads and edits DataTable internals (view list, all-row list, bookmark map) through reflection
 * and loads query results into table rows. Each private field is looked up once, made accessible
 * and kept in a volatile static, and every helper that touches that list or map goes through these
 * lookups. Rows are addressed by bookmark: a non-negative bookmark refreshes an existing row, and
 * a negative one appends a new row with state 0. Blank database values become type defaults before
 * any database-specific conversion. Further helpers build sub-tables, append tables and read min,
 * max or Long column values.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class DataTableExUtil {
	// ------------------反射代码-Begin-----------------------------------
	private static volatile Field field_DataTable_metaData = null;
	private static volatile Field field_DataTable_ViewDataList = null;
	private static volatile Field field_DataTable_AllDataList = null;
	private static volatile Field field_DataTable_BookmarkMap = null;
	private static volatile Field field_DataTable_Pos = null;

	/**
	 * Creates a table with the no-arg constructor and then sets its metaData field by reflection,
	 * so the table holds the given metadata object itself; fails with NoSuchFieldException if
	 * DataTable has no field of that name.
	 */
	public static DataTable newDataTable(DataTableMetaData metaData) throws Throwable {
		if (field_DataTable_metaData == null) {
			// Double-checked locking: the lock is taken only while the field is unresolved, and
			// the second null check stops two threads from resolving it twice.
			synchronized (DataTableExUtil.class) {
				if (field_DataTable_metaData == null) {
					Field f = DataTable.class.getDeclaredField("metaData");
					f.setAccessible(true);
					field_DataTable_metaData = f;
				}
			}
		}
		DataTable dt = new DataTable();
		field_DataTable_metaData.set(dt, metaData);
		return dt;
	}

	public static Field getFieldViewDataList() throws Throwable {
		if (field_DataTable_ViewDataList == null) {
			synchronized (DataTableExUtil.class) {
				if (field_DataTable_ViewDataList == null) {
					Field f = DataTable.class.getDeclaredField("viewDataList");
					f.setAccessible(true);
					field_DataTable_ViewDataList = f;
				}
			}
		}
		return field_DataTable_ViewDataList;
	}

	public static Field getFieldAllDataList() throws Throwable {
		if (field_DataTable_AllDataList == null) {
			synchronized (DataTableExUtil.class) {
				if (field_DataTable_AllDataList == null) {
					Field f = DataTable.class.getDeclaredField("allDataList");
					f.setAccessible(true);
					field_DataTable_AllDataList = f;
				}
			}
		}
		return field_DataTable_AllDataList;
	}

	public static Field getFieldBookmarkMap() throws Throwable {
		if (field_DataTable_BookmarkMap == null) {
			synchronized (DataTableExUtil.class) {
				if (field_DataTable_BookmarkMap == null) {
					Field f = DataTable.class.getDeclaredField("bookmarkMap");
					f.setAccessible(true);
					field_DataTable_BookmarkMap = f;
				}
			}
		}
		return field_DataTable_BookmarkMap;
	}

	public static Field getFieldPos() throws Throwable {
		if (field_DataTable_Pos == null) {
			synchronized (DataTableExUtil.class) {
				if (field_DataTable_Pos == null) {
					Field f = DataTable.class.getDeclaredField("pos");
					f.setAccessible(true);
					field_DataTable_Pos = f;
				}
			}
		}
		return field_DataTable_Pos;
	}
	// ------------------反射代码-End-----------------------------------

	/**
	 * 获取第一条未被删除的或者新建的行
	 */
	@SuppressWarnings("unchecked")
	public static Row getFirstRow(DataTable dataTable) throws Throwable {
		// The view list holds the rows the table currently shows, so index 0 is the first shown
		// row, not necessarily the first stored row.
		ArrayList<Row> viewDataList = (ArrayList<Row>) (getFieldViewDataList().get(dataTable));
		if (viewDataList.size() < 1) {
			throw new RuntimeException("数据中记录不足1条，getFirstRow()失败。");
		}
		return viewDataList.get(0);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Row> getAllDataList(DataTable dataTable) throws Throwable {
		return (ArrayList<Row>) (getFieldAllDataList().get(dataTable));
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Row> getViewDataRows(DataTable dataTable) throws Throwable {
		return (ArrayList<Row>) (getFieldViewDataList().get(dataTable));
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, Integer> getBookmarkMap(DataTable dataTable) throws Throwable {
		return (HashMap<Integer, Integer>) (getFieldBookmarkMap().get(dataTable));
	}

	public static Row getRowByBookmark(DataTable dataTable, int bookmark) throws Throwable {
		// The bookmark map links a bookmark to a view index; a miss means the row is not in the
		// view.
		Integer index = getBookmarkMap(dataTable).get(bookmark);
		if (index == null) {
			// On a miss, all stored rows are scanned: a matching row that is deleted is returned,
			// a matching row that is not deleted is an error, and no match is an error too.
			for (Row row : getAllDataList(dataTable)) {
				if (row.getBookmark() == bookmark) {
					if (row.isDeleted() == false) {
						throw new RuntimeException("非删除行无法定位，请联系开发人员。"); 
					} else {
						return row;
					}
				} else {
					continue;
				}
			}
			throw new RuntimeException("无法定位行，请联系开发人员。"); 
		} else {
			return dataTable.getRowByIndex(index);
		}
	}

	public static Row getRowByIndex(DataTable dataTable, int index) {
		return dataTable.getRowByIndex(index);
	}

	public static int getRowIndexByBookmark(DataTable dataTable, int bookmark) throws Throwable {
		return dataTable.getRowIndexByBookmark(bookmark);
	}

	public static boolean containsBookMark(DataTable dataTable, int bookmark) throws Throwable {
		return getBookmarkMap(dataTable).containsKey(bookmark);
	}

	/**
	 * Result-set column i (1-based i+1) fills table column i-1, so the result set's columns must
	 * line up with the table's metadata. Returns the given bookmark, or the new row's bookmark
	 * when a row was appended.
	 */
	public static int appendPreLoadRow(IDBManager dbManager, int bookmark, DataTable dt, ResultSet rs) throws Throwable {
		// A DataTableResultSet already holds converted values, so its overload copies them
		// directly.
		if (rs instanceof DataTableResultSet) {
			return appendPreLoadRow(dbManager, bookmark, dt, (DataTableResultSet)rs);
		}
		DataTableMetaData dtLoadMetaData = dt.getMetaData();
		ResultSetMetaData loadMetaData = rs.getMetaData();
		
		if (bookmark >= 0) {
			// 目标行存在
			Row dstRow = getRowByBookmark(dt, bookmark);
			Object[] rowDataArray = dstRow.getDataList();
			// A row in state 2 (the state prepareUpdate sets after saving origin data) keeps its
			// values, but its index is still refreshed below.
			boolean isUpdate = dstRow.getState() == 2;
			for (int index = 0, size=loadMetaData.getColumnCount(); index < size; index++) {
				if (!isUpdate) {
					Object _obj = rs.getObject(index + 1);
					// 设置为默认值
					int dataType = dtLoadMetaData.getColumnInfo(index).getDataType();
					_obj = toDefaultIfBlank(dataType, _obj);
					if (DBManagerUtil.isNeedConvert(dbManager, dataType)) {
						_obj = dbManager.convert(_obj, dataType, loadMetaData.getColumnType(index + 1));
						// 处理一下精度问题
						if (dataType == 1005 && _obj != null && _obj instanceof BigDecimal) {
							int nativeScale = dtLoadMetaData.getColumnInfo(index).getScale(); //数据库的原始精度
							_obj = TypeConvertor.toBigDecimal(_obj, nativeScale);
						}
					}
					rowDataArray[index] = _obj;
				}
			}
			dstRow.updateIndex();
			return bookmark;
		} else {
			// 目标行不存在
			Row dstRow = appendDataTable(dt);
			dstRow.setState(0);
			Object[] rowDataArray = dstRow.getDataList();
			for (int index = 0, size=loadMetaData.getColumnCount(); index < size; index++) {
					Object _obj = rs.getObject(index + 1);
					// 设置为默认值
					int dataType = dtLoadMetaData.getColumnInfo(index).getDataType();
					_obj = toDefaultIfBlank(dataType, _obj);
					if (DBManagerUtil.isNeedConvert(dbManager, dataType)) {
						_obj = dbManager.convert(_obj, dataType, loadMetaData.getColumnType(index + 1));
						// 处理一下精度问题
						if (dataType == 1005 && _obj != null && _obj instanceof BigDecimal) {
							int nativeScale = dtLoadMetaData.getColumnInfo(index).getScale(); //数据库的原始精度
							_obj = TypeConvertor.toBigDecimal(_obj, nativeScale);
						}
					}
					rowDataArray[index] = _obj;
			}
			dstRow.updateIndex();
			return dstRow.getBookmark();
		}
	}

	/**
	 * Copies the first columnCount values of the source table's current row straight into the
	 * target row, with no default or conversion step; a row in state 2 is left untouched.
	 */
	public static int appendPreLoadRow(IDBManager dbManager, int bookmark, DataTable dt, DataTableResultSet rs) throws Throwable {
		DataTable _dt = rs.getDataTable();
		int columnCount = _dt.getMetaData().getColumnCount();
		if (bookmark >= 0) {
			// 目标行存在
			Row dstRow = getRowByBookmark(dt, bookmark);
			boolean isUpdate = dstRow.getState() == 2;
			if (!isUpdate) {
				Object[] rowDataArray = dstRow.getDataList();
				System.arraycopy(_dt.impl_getRow(), 0, rowDataArray, 0, columnCount);
				dstRow.updateIndex();
			}
			return bookmark;
		} else {
			// 目标行不存在
			Row dstRow = appendDataTable(dt);
			dstRow.setState(0);
			Object[] rowDataArray = dstRow.getDataList();
			System.arraycopy(_dt.impl_getRow(), 0, rowDataArray, 0, columnCount);
			dstRow.updateIndex();
			return dstRow.getBookmark();
		}
	}

	// 空值按数据类型换成默认值
	private static Object toDefaultIfBlank(int dataType, Object _obj) {
		if (StringUtil.isBlankOrNull(_obj) == true) {
			switch (dataType) {
				case 1002:
				case 1012:
				case 1011:
					_obj = "";
					break;
				case 1001:
				case 1010:
				case 1005:
				case 1006:
				case 1007:
					_obj = TypeConvertor.toDataType(dataType, 0);
					break;
			}
		}
		return _obj;
	}

	/**
	 * colMap maps each result-set column to a table column, and negative entries skip that column.
	 * For example, colMap {3,-1,0} puts result column 1 into table column 3, ignores column 2 and
	 * puts column 3 into table column 0.
	 */
	public static int appendRow(IDBManager dbManager, int bookmark, Long seq, int[] colMap, DataTable dt, ResultSet rs, int[] idxs) throws Throwable {
		DataTableMetaData dtMetaData = dt.getMetaData();
		ResultSetMetaData metaData = rs.getMetaData();
		if (bookmark >= 0) {
			// 目标行存在
			Row dstRow = getRowByBookmark(dt, bookmark);
			Object[] rowDataArray = dstRow.getDataList();
			boolean isUpdate = dstRow.getState() == 2;
			for (int index  = 0, size = colMap.length; index < size; index++) {
				int dbIndex = colMap[index];
				if (dbIndex >= 0 && !isUpdate) {
					Object _obj = rs.getObject(index + 1);
					// 设置为默认值
					int dataType = dtMetaData.getColumnInfo(dbIndex).getDataType();
					_obj = toDefaultIfBlank(dataType, _obj);
					if (DBManagerUtil.isNeedConvert(dbManager, dataType)) {
						_obj = dbManager.convert(_obj, dataType, metaData.getColumnType(index + 1));
					}
					// The data type comes from the target table column dbIndex, while the source
					// SQL type comes from result-set column index+1.
					rowDataArray[dbIndex] = _obj;
				}
			}
			dstRow.updateIndex();
			return bookmark;
		} else {
			// 目标行不存在
			Row dstRow = appendDataTable(dt);
			dstRow.setState(0);
			Object[] rowDataArray = dstRow.getDataList();
			for (int index = 0, size = colMap.length; index < size; index++) {
				int dbIndex = colMap[index];
				if (dbIndex >= 0) {
					Object _obj = rs.getObject(index + 1);
					// 设置为默认值
					int dataType = dtMetaData.getColumnInfo(dbIndex).getDataType();
					_obj = toDefaultIfBlank(dataType, _obj);
					if (DBManagerUtil.isNeedConvert(dbManager, dataType)) {
						_obj = dbManager.convert(_obj, dataType, metaData.getColumnType(index + 1));
					}
					rowDataArray[dbIndex] = _obj;
				}
			}
			return dstRow.getBookmark();
		}
	}

	public static Row insertDataTable(DataTable dt, int rowIndex) {
		// insert returns the index of the new row, which is then used to fetch that row.
		return dt.getRowByIndex(dt.insert(rowIndex));
	}

	public static Row appendDataTable(DataTable dt) {
		return insertDataTable(dt, dt.size());
	}

	public static boolean hasDeletedRow(DataTable dt) throws Throwable {
		ArrayList<Row> dataList = getAllDataList(dt);
		ArrayList<Row> viewList = getViewDataRows(dt);
		// The two lists differ in size once the stored list holds rows that the view does not
		// show.
		return dataList.size() != viewList.size();
	}

	/**
	 * If the selection is as large as the table, the table itself is returned without checking
	 * which indexes were chosen.
	 */
	public static DataTable subDataTable(DataTable dt, List<Integer> selectedRowIndexs) throws Throwable {
		if (dt.size() == selectedRowIndexs.size()) {
			return dt;
		} else {
			final ArrayList<Row> jvdataList = getViewDataRows(dt);
			DataTable subedDt = new DataTable(dt.getMetaData());
			final ArrayList<Row> vdataList = getViewDataRows(subedDt);
			final ArrayList<Row> dataList = getAllDataList(subedDt);
			final HashMap<Integer, Integer> bookmarkMap = getBookmarkMap(subedDt);
			int maxBookmark = -1;
			for (int i = 0, size = selectedRowIndexs.size(); i < size; i++) {
				int rowIndex = selectedRowIndexs.get(i);
				// Rows are taken from the source view list and added to the new table as the same
				// Row objects, not copies.
				Row newRow = jvdataList.get(rowIndex);
				vdataList.add(newRow);
				dataList.add(newRow);
				int bookmark = newRow.getBookmark();
				// Each bookmark maps to its position in the selection. For example, selected
				// indexes [2,0] whose rows have bookmarks 5 and 1 give the map {5:0, 1:1} and a
				// bookmark seed of 5.
				bookmarkMap.put((bookmark), i);
				maxBookmark = Integer.max(maxBookmark, bookmark);
			}
			subedDt.impl_SetBookmarkSeed(maxBookmark);
			return subedDt;
		}
	}

	public static void prepareUpdate(Row row) {
		// Only a row in state 0 saves its origin data and moves to state 2; rows in any other
		// state are unchanged.
		switch (row.getState()) {
			case 0:
				row.createOriginData();
				row.setState(2);
				break;
			default:
				break;
		}
	}

	public static Long[] getLongValues(DataTable table, String fieldName) {
		// A null or empty table gives the shared empty array, and otherwise the result has one
		// Long per row index.
		final int size = table == null ? 0 : table.size();
		if (size == 0) {
			return ArrayUtils.EMPTY_LONG_OBJECT_ARRAY;
		}
		Long[] values = new Long[size];
		int columnIndex = table.getMetaData().findColumnIndexByKey(fieldName);
		for (int i = 0; i < size; i++) {
			values[i] = table.getLong(i, columnIndex);
		}
		return values;
	}

	public static int getMinIntValue(DataTable table, int[] rowIndexes, int columnIndex) {
		int rowCnt = rowIndexes == null ? 0 : rowIndexes.length;
		if (rowCnt == 0) {
			// No row indexes yields Integer.MIN_VALUE rather than an exception.
			return Integer.MIN_VALUE;
		}
		int minValue = table.getInt(rowIndexes[0], columnIndex);
		for (int i = 1; i < rowCnt; i++) {
			int rv = table.getInt(rowIndexes[i], columnIndex);
			if (minValue > rv) {
				minValue = rv;
			}
		}
		return minValue;
	}

	public static int getMaxIntValue(DataTable table, int[] rowIndexes, int columnIndex) {
		int rowCnt = rowIndexes == null ? 0 : rowIndexes.length;
		if (rowCnt == 0) {
			// No row indexes yields Integer.MAX_VALUE.
			return Integer.MAX_VALUE;
		}
		int maxValue = table.getInt(rowIndexes[0], columnIndex);
		for (int i = 1; i < rowCnt; i++) {
			int rv = table.getInt(rowIndexes[i], columnIndex);
			if (maxValue < rv) {
				maxValue = rv;
			}
		}
		return maxValue;
	}

	/**
	 * 就在目的数据之后追加数据
	 * @param srcDt
	 * @param destDt
	 * @return destDt
	 */
	public static DataTable appendDataTable(DataTable srcDt, DataTable destDt) {
		if (srcDt == null)
			return destDt;
		if (destDt == null)
			return srcDt;
		// beforeFirst resets srcDt's cursor, and after the loop that cursor sits past its last
		// row.
		srcDt.beforeFirst();
		int columnCount = srcDt.getMetaData().getColumnCount();
		while (srcDt.next()) {
			destDt.append();
			destDt.setState(srcDt.getState());
			// Each appended row takes srcDt's row state and its first columnCount values, so
			// destDt needs at least that many columns.
			System.arraycopy(srcDt.impl_getRow(), 0, destDt.impl_getRow(), 0, columnCount);
		}
		return destDt;
	}
}
