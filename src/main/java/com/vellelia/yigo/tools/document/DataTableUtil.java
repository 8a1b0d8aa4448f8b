/*
 * Builds DataTable objects from MetaTable definitions, reads composite keys from a table's current
 * row, locates rows, copies rows between tables, and joins two tables in memory. The static
 * cacheMetaDataMap is shared by all callers: newEmptyDataTable fills it and
 * checkMetaTableColumnInfo decides when an entry is stale. For joins, mergeEmpty builds the empty
 * result schema plus a map from each result column to its source table and column, and baseJoin
 * hashes one table's condition values before scanning the other. Most methods move the cursor of
 * the tables they read (beforeFirst, next, setPos), so callers cannot rely on the current row
 * afterwards.
 */
package com.vellelia.yigo.tools.document;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.struct.report.MultiDimNode;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataTableUtil {

	/**
	 * Keyed by MetaTable through its own equals and hashCode, so any caller of newEmptyDataTable
	 * in the process reads or replaces the same entry.
	 */
	public static Map<MetaTable, DataTableMetaData> cacheMetaDataMap = new HashMap<MetaTable, DataTableMetaData>();

	/**
	 * Throws on a null MetaTable. On a cache hit it builds the table from the cached metadata.
	 * Otherwise it builds the columns from the MetaTable, caches the result and returns that
	 * freshly built table.
	 */
	public static DataTable newEmptyDataTable(MetaTable metaTable) {
		if (metaTable == null) {
			throw new RuntimeException("MetaTable不能为空！");
		}
		// Counts columns inserted at the front, so columns that affect queries keep their order
		// ahead of ignore-query columns; for A (ignoreQuery), B, C the result is B, C, A.
		int index = 0;
		// 缓存表的元数据，元数据与MetaTable不一致时重新构建
		DataTableMetaData dataTableMetaData = cacheMetaDataMap.get(metaTable);
		// Also true when nothing is cached yet, so the first call for a MetaTable always takes the
		// build branch.
		boolean isDiff = checkMetaTableColumnInfo(metaTable, dataTableMetaData);
		if (isDiff) {
			cacheMetaDataMap.remove(metaTable);
			dataTableMetaData = null;

			DataTable table = new DataTable();
			table.setKey(metaTable.getKey());
			table.setCheckLenght(metaTable.isPersist());
			Iterator<MetaColumn> it = metaTable.iterator();
			MetaColumn metaColumn = null;
			while (it.hasNext()) {
				metaColumn = it.next();
				// Hidden and i18n columns are never added to the table.
				if (metaColumn.isHidden() || metaColumn.isSupportI18n()) {
					continue;
				}
				String columnKey = metaColumn.getKey();
				ColumnInfo columnInfo = new ColumnInfo(columnKey, metaColumn.getDataType());
				columnInfo.setAccessControl(metaColumn.isAccessControl());
				columnInfo.setPrimary(metaColumn.getIsPrimary());
				columnInfo.setDefaultValue(metaColumn.getDefaultValue());
				columnInfo.setScale(metaColumn.getScale());
				columnInfo.setLength(metaColumn.getLength());
				columnInfo.setCodeColumnKey(metaColumn.getCodeColumnKey());
				// 将表单中不影响查询的字段添加到字段的后面
				if (metaColumn.isIgnoreQuery()) {
					table.addColumn(columnInfo);
				} else {
					table.addColumn(index, columnInfo);
					index++;
				}
			}
			// Later calls pass this metadata to the DataTable constructor instead of walking the
			// MetaTable again.
			cacheMetaDataMap.put(metaTable, table.getMetaData());
			return table;
		}
		// Key and length checking are set on every call, because they come from the MetaTable and
		// not from the cached metadata.
		DataTable dataTable = new DataTable(dataTableMetaData);
		dataTable.setKey(metaTable.getKey());
		dataTable.setCheckLenght(metaTable.isPersist());
		return dataTable;
	}

	/**
	 * Returns true when the cache must be rebuilt: no cached metadata, a column count different
	 * from metaTable.size(), or any MetaTable key missing from the metadata. Column order is not
	 * compared.
	 */
	private static boolean checkMetaTableColumnInfo(MetaTable metaTable, DataTableMetaData dataTableMetaData) {
		if (null == dataTableMetaData) {
			return true;
		}
		if (metaTable.size() != dataTableMetaData.getColumnCount()) {
			return true;
		}
		Iterator<MetaColumn> iterator = metaTable.iterator();
		while (iterator.hasNext()) {
			MetaColumn column = iterator.next();
			String columnKey = column.getKey();
			int columnIndex = dataTableMetaData.findColumnIndexByKey(columnKey);
			if (columnIndex < 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Fills caller-supplied parallel arrays, which must hold at least columnKeys.size() slots.
	 * Slot i gets the column index and user data type of the i-th key, ready for makeMultiKey.
	 */
	public static void getIndexesAndTypes(DataTable table, List<String> columnKeys, int[] indexes, int[] types)
			throws Throwable {
		DataTableMetaData metaData = table.getMetaData();
		ColumnInfo columnInfo = null;
		for (int i = 0; i < columnKeys.size(); i++) {
			columnInfo = metaData.getColumnInfo(columnKeys.get(i));
			indexes[i] = metaData.findColumnIndexByKey(columnInfo.getColumnKey());
			types[i] = columnInfo.getUserDataType();
		}
	}

	public static void getIndexesAndTypes(DataTable table, String[] columnKeys, int[] indexes, int[] types)
			throws Throwable {
		getIndexesAndTypes(table, Arrays.asList(columnKeys), indexes, types);
	}

	/**
	 * Scans from the first row and, for each row, builds a MultiDimValue over the same column keys
	 * as dimValue, compared with equals. Returns the bookmark of the first match, leaving the
	 * cursor on it, or -1 after reaching the end.
	 */
	public static int locate(DataTable table, MultiDimValue dimValue) {
		MultiDimNode node = null;
		MultiDimValue other = null;
		table.beforeFirst();
		while (table.next()) {
			other = new MultiDimValue();
			for (int i = 0, size = dimValue.size(); i < size; i++) {
				node = dimValue.getValue(i);
				other.addValue(makeDimNode(table, node.getColumnKey()));
			}
			if (dimValue.equals(other)) {
				return table.getBookmark();
			}
		}
		return -1;
	}

	/**
	 * Reads the values of the table's current row, in the given key order.
	 */
	public static MultiDimValue makeDimValue(DataTable table, List<String> columnKeys) {
		MultiDimValue dimValue = new MultiDimValue();
		for (String columnKey : columnKeys) {
			dimValue.addValue(makeDimNode(table, columnKey));
		}
		return dimValue;
	}

	public static MultiDimValue makeDimValue(DataTable table, String[] columnKeys) {
		return makeDimValue(table, Arrays.asList(columnKeys));
	}

	private static MultiDimNode makeDimNode(DataTable table, String columnKey) {
		ColumnInfo info = table.getMetaData().getColumnInfo(columnKey);
		Object value = table.getObject(columnKey);
		// The node carries the column's declared data type, not the runtime type of the value.
		MultiDimNode node = new MultiDimNode(columnKey, info.getDataType(), value);
		return node;
	}

	/**
	 * indexes and types are parallel arrays, usually filled by getIndexesAndTypes. Only
	 * indexes.length entries are read, and values come from the current row.
	 */
	public static MultiKey makeMultiKey(DataTable table, int[] indexes, int[] types) {
		MultiKey value = new MultiKey();
		int length = indexes.length;
		for (int i = 0; i < length; i++) {
			value.addValue(new MultiKeyNode(types[i], table.getObject(indexes[i])));
		}
		return value;
	}

	public static MultiKey convertDimValue(MultiDimValue dimValue) {
		MultiKey key = new MultiKey();
		for (int i = 0, size = dimValue.size(); i < size; i++) {
			MultiDimNode dimNode = dimValue.getValue(i);
			// The dimension's data type is translated to a Java data type via DBTypeUtil before it
			// becomes a key node.
			MultiKeyNode node = new MultiKeyNode(DBTypeUtil.dataType2JavaDataType(dimNode.getDataType()), dimNode.getValue());
			key.addValue(node);
		}
		return key;
	}

	/**
	 * -1 means no parent bookmark is set on the appended rows.
	 */
	public static void append(DataTable src, DataTable tgt, MetaTable metaTable) throws Throwable {
		append(src, tgt, metaTable, -1);
	}

	/**
	 * For each src row, adds a target row via DocumentUtil.newRow and copies every non-i18n
	 * MetaTable column that exists in both tables, converting each value to the target column's
	 * data type. Columns missing from either side are left as newRow set them.
	 */
	public static void append(DataTable src, DataTable tgt, MetaTable metaTable, int parentBkmk) throws Throwable {
		DataTableMetaData srcMetaData = src.getMetaData();
		DataTableMetaData tgtMetaData = tgt.getMetaData();
		int colIndex = -1;
		ColumnInfo tgtCoInfo = null;
		MetaColumn metaColumn;
		Iterator<MetaColumn> it = null;
		String key = null;
		src.beforeFirst();
		while (src.next()) {
			DocumentUtil.newRow(metaTable, tgt);
			it = metaTable.iterator();
			while (it.hasNext()) {
				metaColumn = it.next();
				if (metaColumn.isSupportI18n()) {
					continue;
				}
				key = metaColumn.getKey();
				colIndex = srcMetaData.findColumnIndexByKey(key);
				tgtCoInfo = tgtMetaData.getColumnInfo(key);
				if (tgtCoInfo != null && colIndex >= 0) {
					tgt.setObject(key,
							TypeConvertor.toDataType(tgtCoInfo.getDataType(), src.getObject(key)));
				}
			}
			// Applied after the values are copied, to the row just appended.
			if (parentBkmk != -1) {
				tgt.setParentBookmark(parentBkmk);
			}
		}
	}

	// 将src中的所有数据added到tgt中，不做metaData合并
	public static void appendAll(DataTable src, DataTable tgt) {
		// Copies by column position, not by key, so tgt needs at least as many columns as src in
		// matching order; for example, src column 2 lands in tgt column 2.
		src.beforeFirst();
		int count = src.getMetaData().getColumnCount();
		while (src.next()) {
			tgt.append();
			tgt.setState(tgt.getState());
			for (int i = 0; i < count; i++) {
				tgt.setObject(i, src.getObject(i));
			}
		}
	}

	// innerJoin
	public static DataTable join(DataTable table1, DataTable table2, String[] selectColumnKeys, String[][] conditionColumnKeys) {
		// The larger table (table2 on ties) is hashed and the smaller one is scanned; with 3 rows
		// in table1 and 10 in table2, table2 is indexed. Output row order follows the scanned
		// table.
		int indexTableIndex;
		int driverTableIndex;
		if (table2.size() >= table1.size()) {
			indexTableIndex = 1;
			driverTableIndex = 0;
		} else {
			indexTableIndex = 0;
			driverTableIndex = 1;
		}
		return baseJoin(table1, table2, selectColumnKeys, conditionColumnKeys, indexTableIndex, driverTableIndex, false);
	}
	
	/**
	 * table1 drives the join, so table1 rows without a match are kept, with the table2 columns
	 * left unset.
	 */
	public static DataTable leftJoin(DataTable table1, DataTable table2, String[] selectColumnKeys, String[][] conditionColumnKeys) {
		return baseJoin(table1, table2, selectColumnKeys, conditionColumnKeys, 1, 0, true);
	}
	
	/**
	 * Mirror of leftJoin: table2 drives, and unmatched table2 rows keep only their own columns.
	 */
	public static DataTable rightJoin(DataTable table1, DataTable table2, String[] selectColumnKeys, String[][] conditionColumnKeys) {
		return baseJoin(table1, table2, selectColumnKeys, conditionColumnKeys, 0, 1, true);
	}
	
	private static DataTable baseJoin(DataTable table1, DataTable table2, String[] selectColumnKeys, String[][] conditionColumnKeys, int indexTableIndex, int driverTableIndex, boolean addDriverRowIfNotIndex) {
		// Without conditions every row would map to the same empty key, so at least one condition
		// pair is required.
		if (conditionColumnKeys == null || conditionColumnKeys.length == 0) {
			throw new RuntimeException("查询列名不可为空");
		}
		// Element 0 is the empty result table; element 1 maps result column i to {0 for table1 or
		// 1 for table2, source column index}.
		Object[] objectArray = mergeEmpty(table1, table2, selectColumnKeys);
		DataTable newTable = (DataTable)objectArray[0];
		int[][] indexArray = (int[][])objectArray[1];
		// 创建索引表
		HashMap<ObjectArray, List<Integer>> indexMap = new HashMap<>();
		DataTable indexTable = indexTableIndex == 0 ? table1 : table2;
		DataTable driverTable = driverTableIndex == 0 ? table1 : table2;
		// 建立索引
		indexTable.beforeFirst();
		// Rows with equal condition values share one list of positions, kept in row order, so
		// duplicates on the indexed side produce several output rows.
		while (indexTable.next()) {
			ObjectArray value = newObjectArray(indexTable, conditionColumnKeys, indexTableIndex);
			List<Integer> list = indexMap.get(value);
			if (list == null) {
				list = new ArrayList<>();
				indexMap.put(value, list);
			}
			list.add(indexTable.getPos());
		}
		// 开始合并
		driverTable.beforeFirst();
		while (driverTable.next()) {
			ObjectArray value = newObjectArray(driverTable, conditionColumnKeys, driverTableIndex);
			List<Integer> list = indexMap.get(value);
			// setPos moves the indexed table to each matching row while the driver stays on its
			// current row, so getObject on either table reads the pair; one output row is appended
			// per pair.
			if (list != null) {
				for (Integer pos : list) {
					indexTable.setPos(pos);
					newTable.append();
					int size = indexArray.length;
					for (int i = 0; i < size; i++) {
						int[] childArray = indexArray[i];
						DataTable columnTable = childArray[0] == 0 ? table1 : table2;
						int columnIndex = childArray[1];
						newTable.setObject(i, columnTable.getObject(columnIndex));
					}
				}
			} else if (addDriverRowIfNotIndex) {
				newTable.append();
				int size = indexArray.length;
				for (int i = 0; i < size; i++) {
					int[] childArray = indexArray[i];
					DataTable columnTable = childArray[0] == 0 ? table1 : table2;
					if (columnTable == driverTable) {
						int columnIndex = childArray[1];
						newTable.setObject(i, columnTable.getObject(columnIndex));
					}
				}
			}
		}
		return newTable;
	}
	
	/**
	 * Each condition entry holds table1's column key at index 0 and table2's at index 1; with
	 * {{"ID","OID"}} and conditionIndex 1, the value of OID is read.
	 */
	private static ObjectArray newObjectArray(DataTable table, String[][] conditionColumnKeys, int conditionIndex) {
		Object[] valueArray = new Object[conditionColumnKeys.length];
		int size = valueArray.length;
		for (int i = 0; i < size; i++) {
			valueArray[i] = table.getObject(conditionColumnKeys[i][conditionIndex]);
		}
		return new ObjectArray(valueArray);
	}
	
	/**
	 * Gives a value array element-wise equality and hashing via Arrays.deepEquals and
	 * deepHashCode, so it can serve as a HashMap key. Two nulls compare equal, so rows with null
	 * condition values match each other, while values of different classes (Integer 1 and Long 1)
	 * do not.
	 */
	public static class ObjectArray {
		private final Object[] value;

		private ObjectArray(Object[] value) {
			this.value = value;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof ObjectArray)) {
				return false;
			}
			return Arrays.deepEquals(this.value, ((ObjectArray) o).value);
		}

		@Override
		public int hashCode() {
			return Arrays.deepHashCode(this.value);
		}

		@Override
		public String toString() {
			return Arrays.toString(this.value);
		}
	}
	
	/**
	 * With no select list, takes every column of table1, then every column of table2, and throws
	 * if any key appears in both. Otherwise each entry is parsed as an optional table prefix, the
	 * column key and an optional alias, such as "T1.CODE C".
	 */
	private static Object[] mergeEmpty(DataTable table1, DataTable table2, String[] selectColumnKeys) {
		DataTable newTable = new DataTable();
		DataTableMetaData metaData1 = table1.getMetaData();
		DataTableMetaData metaData2 = table2.getMetaData();
		int[][] indexArray;
		if (selectColumnKeys == null) {
			int columnCount1 = metaData1.getColumnCount();
			int columnCount2 = metaData2.getColumnCount();
			indexArray = new int[columnCount1 + columnCount2][2];
			for (int i = 0; i < columnCount1; i++) {
				ColumnInfo columnInfo = metaData1.getColumnInfo(i);
				if (metaData2.constains(columnInfo.getColumnKey())) {
					throw new RuntimeException("查询列名" + columnInfo.getColumnKey() + "在两张表中同时存在");
				}
				newTable.addColumn(columnInfo.deepClone());
				indexArray[i] = new int[2];
				indexArray[i][0] = 0;
				indexArray[i][1] = i;
			}
			for (int i = 0; i < columnCount2; i++) {
				ColumnInfo columnInfo = metaData2.getColumnInfo(i);
				newTable.addColumn(columnInfo.deepClone());
				int index = i + columnCount1;
				indexArray[index] = new int[2];
				indexArray[index][0] = 1;
				indexArray[index][1] = i;
			}
		} else {
			// When both tables share a key, a prefix always resolves to table1, so a column
			// present in both is rejected as ambiguous.
			boolean tableKeyEqual = Objects.equals(table1.getKey(), table2.getKey());
			indexArray = new int[selectColumnKeys.length][2];
			int size = selectColumnKeys.length;
			for (int i = 0; i < size; i++) {
				String columnKey = selectColumnKeys[i].trim();
				indexArray[i] = new int[2];
				int columnIndex;
				ColumnInfo columnInfo = null;
				// Splits off the alias at the first run of spaces: "T1.CODE  C" gives "T1.CODE"
				// and "C".
				String[] columnKeyArray = columnKey.split(" +", 2);
				String aliasKey = null;
				String tableKey = null;
				// 先进行切分，将别名和列Key分开
				if (columnKeyArray.length >= 2) {
					columnKey = columnKeyArray[0];
					aliasKey = columnKeyArray[1];
				}
				// Splits the table prefix at the first dot only: "T1.CODE" gives table "T1" and
				// column "CODE".
				columnKeyArray = columnKey.split("\\.", 2);
				if (columnKeyArray.length >= 2) {
					columnKey = columnKeyArray[1];
					tableKey = columnKeyArray[0];
				}
				if (tableKey != null) {
					if (tableKey.equals(table1.getKey())) {
						if (tableKeyEqual && metaData2.constains(columnKey)) {
							throw new RuntimeException("查询列名" + columnKey + "在两张表中同时存在");
						}
						columnIndex = metaData1.findColumnIndexByKey(columnKey, true);
						columnInfo = metaData1.getColumnInfo(columnIndex);
						indexArray[i][0] = 0;
						indexArray[i][1] = columnIndex;
					} else if (tableKey.equals(table2.getKey())) {
						columnIndex = metaData2.findColumnIndexByKey(columnKey, true);
						columnInfo = metaData2.getColumnInfo(columnIndex);
						indexArray[i][0] = 1;
						indexArray[i][1] = columnIndex;
					} else {
						throw new RuntimeException("找不到对应的表" + tableKey);
					}
				} else {
					// An unqualified key is looked up in table1 first; if it also exists in table2
					// it throws, and if it is absent from table1 it is looked up in table2.
					columnIndex = metaData1.findColumnIndexByKey(columnKey);
					if (columnIndex >= 0) {
						if (metaData2.constains(columnKey)) {
							throw new RuntimeException("查询列名"
									+ columnKey + "在两张表中同时存在");
						}
						columnInfo = metaData1.getColumnInfo(columnIndex);
						indexArray[i][0] = 0;
					} else {
						columnIndex = metaData2.findColumnIndexByKey(columnKey,
								true);
						columnInfo = metaData2.getColumnInfo(columnIndex);
						indexArray[i][0] = 1;
					}
					indexArray[i][1] = columnIndex;
				}
				// The alias is applied to the result of deepClone rather than to the source
				// table's ColumnInfo.
				columnInfo = columnInfo.deepClone();
				if (aliasKey != null) {
					columnInfo.setColumnKey(aliasKey);
				}
				newTable.addColumn(columnInfo);
			}
		}
		return new Object[] {newTable, indexArray};
	}
}
