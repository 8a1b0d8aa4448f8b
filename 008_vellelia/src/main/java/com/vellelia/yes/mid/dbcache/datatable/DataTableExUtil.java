/*
 * Reaches into DataTable's private members by reflection so that rows read from a JDBC result set
 * can be merged into a cached table. Each Field handle is looked up on first use and then kept in
 * a static field. appendRow is the main path: it either refills an existing row found by bookmark
 * or appends a new one. When it appends, it marks every column it did not fill with
 * ValueNotLoad.instance, and a later refill of a modified row writes only those marked columns.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class DataTableExUtil {

	/**
	 * Each cached handle stays null until its getter, or newDataTable, first looks it up;
	 * getDeclaredField throws NoSuchFieldException if DataTable lacks the member.
	 */
	private static java.lang.reflect.Field field_DataTable_metaData = null;

	private static java.lang.reflect.Field field_DataTable_ViewDataList = null;

	private static java.lang.reflect.Field field_DataTable_AllDataList = null;

	private static java.lang.reflect.Field field_DataTable_BookmarkMap = null;

	private static java.lang.reflect.Field field_DataTable_Pos = null;

	/**
	 * The no-argument constructor is followed by a direct write of the private metaData field, so
	 * the returned table has no rows but carries the given metadata.
	 */
	public static DataTable newDataTable(DataTableMetaData metaData) throws Throwable {
		if (null == field_DataTable_metaData) {
			field_DataTable_metaData = DataTable.class.getDeclaredField("metaData");
			field_DataTable_metaData.setAccessible(true);
		}
		DataTable dataTable = new DataTable();
		field_DataTable_metaData.set(dataTable, metaData);
		return dataTable;
	}

	public static java.lang.reflect.Field getFieldViewDataList() throws Throwable {
		if (null == field_DataTable_ViewDataList) {
			field_DataTable_ViewDataList = DataTable.class.getDeclaredField("viewDataList");
			field_DataTable_ViewDataList.setAccessible(true);
		}
		return field_DataTable_ViewDataList;
	}

	public static java.lang.reflect.Field getFieldAllDataList() throws Throwable {
		if (null == field_DataTable_AllDataList) {
			field_DataTable_AllDataList = DataTable.class.getDeclaredField("allDataList");
			field_DataTable_AllDataList.setAccessible(true);
		}
		return field_DataTable_AllDataList;
	}

	public static java.lang.reflect.Field getFieldBookmarkMap() throws Throwable {
		if (null == field_DataTable_BookmarkMap) {
			field_DataTable_BookmarkMap = DataTable.class.getDeclaredField("bookmarkMap");
			field_DataTable_BookmarkMap.setAccessible(true);
		}
		return field_DataTable_BookmarkMap;
	}

	public static java.lang.reflect.Field getFieldPos() throws Throwable {
		if (null == field_DataTable_Pos) {
			field_DataTable_Pos = DataTable.class.getDeclaredField("pos");
			field_DataTable_Pos.setAccessible(true);
		}
		return field_DataTable_Pos;
	}

	/**
	 * Throws a RuntimeException when the private viewDataList is empty, instead of letting get(0)
	 * fail.
	 */
	public static Row getFirstRow(DataTable dataTable) throws Throwable {
		ArrayList<Row> viewDataList;
		if ((viewDataList = (ArrayList<Row>) getFieldViewDataList().get(dataTable)).size() <= 0) {
			throw new RuntimeException("数据中记录不足1条，getFirstRow()失败。");
		}
		return viewDataList.get(0);
	}

	private static ArrayList<Row> getAllDataList(DataTable dataTable) throws Throwable {
		return (ArrayList<Row>) getFieldAllDataList().get(dataTable);
	}

	private static ArrayList<Row> getViewDataList(DataTable dataTable) throws Throwable {
		return (ArrayList<Row>) getFieldViewDataList().get(dataTable);
	}

	public static HashMap<Integer, Integer> getBookmarkMap(DataTable dataTable) throws Throwable {
		return (HashMap<Integer, Integer>) getFieldBookmarkMap().get(dataTable);
	}

	/**
	 * A hit in the bookmark map yields an index for getRowByIndex. On a miss, allDataList is
	 * scanned: a matching row is returned only if it is deleted, a matching row that is not
	 * deleted throws, and no match at all also throws.
	 */
	public static Row getRowByBookmark(DataTable dataTable, int bookmark) throws Throwable {
		Integer index;
		if ((index = getBookmarkMap(dataTable).get(bookmark)) == null) {
			Iterator<Row> it = getAllDataList(dataTable).iterator();
			Row row;
			while (it.hasNext()) {
				if ((row = (Row) it.next()).getBookmark() == bookmark) {
					if (!row.isDeleted()) {
						throw new RuntimeException("非删除行无法定位，请联系开发人员。");
					}
					return row;
				}
			}
			throw new RuntimeException("无法定位行，请联系开发人员。");
		}
		return dataTable.getRowByIndex(index.intValue());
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
	 * Returns the row's bookmark. dataIndexArray[i] names the table column for result-set column
	 * i+1, and a negative entry skips that column. A bookmark of zero or more refreshes an
	 * existing row, while a negative one appends. Example: five columns, OID at 0, dataIndexArray
	 * {2,-1,3}, vIndexArray {4}: result-set columns 1 and 3 fill table columns 2 and 3, result-set
	 * column 2 is ignored, and only table column 1 becomes ValueNotLoad.instance.
	 */
	public static int appendRow(IDBManager dbManager, int bookmark, Long oid, int[] dataIndexArray, DataTable dataTable,
			ResultSet resultSet, int[] vIndexArray) throws Throwable {
		boolean isOracle = dbManager.getDBType() == 2;
		DataTableMetaData metaData = dataTable.getMetaData();
		ResultSetMetaData rsMetaData = resultSet.getMetaData();
		if (bookmark >= 0) {	// update row
			Row row = getRowByBookmark(dataTable, bookmark);
			Object[] datas = row.getDataList();
			int rowState = row.getState();
			for (int i = 0, n = dataIndexArray.length; i < n; i++) {
				int dataIndex = dataIndexArray[i];
				if (dataIndex < 0) {
					continue;
				}
				// a modified row keeps its values, only values not loaded yet are filled in
				if (rowState == 2 && datas[dataIndex] != ValueNotLoad.instance) {
					continue;
				}
				Object value = resultSet.getObject(i + 1);
				value = convertOneBlankToEmpty(metaData.getColumnInfo(dataIndex).getDataType(), value);
				if (isOracle) {
					value = dbManager.convert(value, metaData.getColumnInfo(dataIndex).getDataType(),
							rsMetaData.getColumnType(i + 1));
				}
				datas[dataIndex] = value;
			}
			row.updateIndex();
			return bookmark;
		}
		// append row
		Row row = appendDataTable(dataTable);
		row.setState(0);
		Object[] datas = row.getDataList();
		int columnCount = metaData.getColumnCount();
		// A set bit means the column already holds a value or must be left as it is.
		BitSet bitSet = new BitSet(columnCount);
		int OIDIndex = metaData.findColumnIndexByKey("OID");
		datas[OIDIndex] = oid;
		bitSet.set(OIDIndex);
		for (int i = 0, n = dataIndexArray.length; i < n; i++) {
			int dataIndex = dataIndexArray[i];
			if (dataIndex < 0) {
				continue;
			}
			Object value = resultSet.getObject(i + 1);
			value = convertOneBlankToEmpty(metaData.getColumnInfo(dataIndex).getDataType(), value);
			if (isOracle) {
				value = dbManager.convert(value, metaData.getColumnInfo(dataIndex).getDataType(),
						rsMetaData.getColumnType(i + 1));
			}
			datas[dataIndex] = value;
			bitSet.set(dataIndex);
		}
		// Columns in vIndexArray are only marked, never written, so they keep what the new row
		// holds instead of receiving the sentinel.
		for (int tempVIndex, i = 0, n = vIndexArray.length; i < n; i++) {
			tempVIndex = vIndexArray[i];
			bitSet.set(tempVIndex);
		}
		for (int i = 0; i < columnCount; i++) {
			if (!bitSet.get(i)) {
				datas[i] = ValueNotLoad.instance;
			}
		}
		return row.getBookmark();
	}

	/**
	 * insert returns the new row's index, which is then used to fetch that row.
	 */
	public static Row insertDataTable(DataTable dataTable, int pos) throws Throwable {
		return dataTable.getRowByIndex(dataTable.insert(pos));
	}

	public static Row appendDataTable(DataTable dataTable) throws Throwable {
		return insertDataTable(dataTable, dataTable.size());
	}

	/**
	 * Returns true whenever allDataList and viewDataList differ in size.
	 */
	public static boolean hasDeletedRow(DataTable dataTable) throws Throwable {
		if (getAllDataList(dataTable).size() != getViewDataList(dataTable).size()) {
			return true;
		}
		return false;
	}

	/**
	 * Only a value equal to the blank literal is changed. The first group of types turns it into
	 * an empty string, and the second turns it into TypeConvertor's conversion of 0 to that type.
	 * Other types, other values and null pass through unchanged.
	 */
	private static Object convertOneBlankToEmpty(int dataType, Object value) {
		if ("  ".equals(value)) {
			switch (dataType) {
			case 1002:
			case 1012:
			case 1011:
				value = "";
				break;
			case 1001:
			case 1005:
			case 1006:
			case 1007:
			case 1010:
				value = TypeConvertor.toDataType(dataType, 0);
			}
		}
		return value;
	}
}
