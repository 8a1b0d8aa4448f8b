/*
 * Builds a hash index over a DataTable for one fixed combination of columns, mapping each
 * combination of converted values to the rows that hold it. The first filter or distinct-values
 * call scans every row to build the map. After that, changes passed in through updateIndex are
 * queued and applied together on the next lookup. Each entry keeps a row position and a bookmark;
 * the position is checked against the bookmark on every lookup and recomputed if rows have
 * shifted. bookmarkToIndexValues records each bookmark's current key, so a deleted or updated row
 * can be found in its list.
 */
package com.vellelia.yigo.struct.datatable;

import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 索引列表
 */
public class Index {

	/** 所有要建立索引的字段名 */
	final String[] fieldArray;
	/** 所有要建立索引的字段的索引 */
	private int[] fieldIndexes;
	/** 所有要建立索引的字段的类型 */
	private int[] fieldDataTypes;
	/** 数据源 */
	private final DataTable rst;
	/** key: 索引字段组合值，value: 对应的IndexRow列表 */
	private Map<IndexValue, List<IndexRow>> indexRows;
	/** 书签分别对应的值*/
	private Map<Integer, IndexValue> bookmarkToIndexValues;
	/** 当前需要更新的行书签*/
	private HashSet<Integer> updateBookmarks;
	/** 当前插入的行书签*/
	private List<Integer> insertBookmarks;
	/** 当前删除的行*/
	private List<Row> deleteRows;

	/**
	 * Column positions and data types are resolved once here and reused for every row read, so
	 * every name in fieldArray must exist in the table's metadata.
	 */
	public Index(DataTable rst, String[] fieldArray) {
		this.rst = rst;
		this.fieldArray = fieldArray;
		initFieldIndexes();
	}

	private void initFieldIndexes() {
		int size = fieldArray.length;
		fieldIndexes = new int[size];
		fieldDataTypes = new int[size];
		DataTableMetaData metaData = rst.getMetaData();
		for (int i = 0; i < size; i++) {
			String fieldKey = fieldArray[i];
			ColumnInfo columnInfo = metaData.getColumnInfo(fieldKey);
			fieldIndexes[i] = columnInfo.getColumnIndex();
			fieldDataTypes[i] = columnInfo.getDataType();
		}
	}

	/**
	 * Matching needs the same columns in the same order, ignoring case, so a filter on {"b","a"}
	 * does not reuse an index on {"a","b"} and gets a separate index.
	 */
	public boolean isSatisfy(String[] filterColumns) {
		int length = filterColumns.length;
		if (fieldArray.length != length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (!fieldArray[i].equalsIgnoreCase(filterColumns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the key and records it as this bookmark's current key, replacing any earlier entry;
	 * deleteRowByBookmark and updateRow rely on this map to find the list that holds the row.
	 */
	private IndexValue newIndexValue(int bookmark, Object[] indexValues, int[] fieldDataTypes) {
		IndexValue result = new IndexValue(indexValues, fieldDataTypes);
		if (bookmarkToIndexValues == null) {
			bookmarkToIndexValues = new HashMap<>();
		}
		bookmarkToIndexValues.put(bookmark, result);
		return result;
	}

	/**
	 * The first call scans the rows in table order; later calls apply the queued changes and then
	 * reset the queues, so each change is applied only once.
	 */
	private void initCache() throws Throwable {
		if (indexRows == null) {
			int size = rst.size();
			Map<IndexValue, List<IndexRow>> data = new HashMap<IndexValue, List<IndexRow>>(size);
			for (int rowIndex = 0; rowIndex < size; rowIndex++) {
				int bookmark = rst.getBookmark(rowIndex);
				Object[] indexValues = getIndexValues(rowIndex);
				IndexValue key = newIndexValue(bookmark, indexValues, fieldDataTypes);
				IndexRow indexRow = new IndexRow(rowIndex, bookmark);

				List<IndexRow> rows = data.get(key);
				if (rows == null) {
					rows = new ArrayList<IndexRow>();
					data.put(key, rows);
				}
				rows.add(indexRow);
			}
			
			// The map is published only after the scan completes, so a conversion error part way
			// through leaves indexRows null and the next call rebuilds from the start.
			indexRows = data;
		} else if ((updateBookmarks != null) || (insertBookmarks != null) || (deleteRows != null)) {
			updateIndexRows();
			updateBookmarks = null;
			insertBookmarks = null;
			deleteRows = null;
		}
	}

	/**
	 * Reads the row's raw data at the resolved column positions and converts each value, so
	 * result[i] always lines up with fieldArray[i].
	 */
	private Object[] getIndexValues(int rowIndex) {
		Object[] dataList = rst.getRowByIndex(rowIndex).getDataList();

		int size = fieldIndexes.length;
		Object[] result = new Object[size];
		for (int i = 0; i < size; i++) {
			Object value = dataList[fieldIndexes[i]];
			result[i] = convertType(value, fieldDataTypes[i]);
		}
		return result;
	}

	/** 按字段类型把值转换为索引使用的标准类型 */
	public static Object convertType(Object value, int fieldDataType) {
		// Codes 1001 and 1009 share Integer and codes 1002 and 1012 share String; any code other
		// than these six throws, so an index can only be built on columns of these types.
		switch (fieldDataType) {
		case 1001:
		case 1009:
			return TypeConvertor.toInteger(value);
		case 1002:
		case 1012:
			return TypeConvertor.toString(value);
		case 1005:
			return TypeConvertor.toBigDecimal(value);
		case 1010:
			return TypeConvertor.toLong(value);
		default:
			throw new RuntimeException("DataTable索引不支持类型："+fieldDataType+"，请联系开发人员。");
		}
	}

	/**
	 * Dropping the map makes the next filter or distinct-values call rebuild it from the whole
	 * table.
	 */
	public void clear() {		
		if (indexRows != null) {
			indexRows.clear();
		}
		indexRows = null;
	}

	/**
	 * 返回为符合条件数据的再rst内的行索引
	 */
	public int[] filter(Object[] filterValues) throws Throwable {
		// The cache must be current before the lookup, or rows changed since the last call would
		// be missed or misplaced.
		initCache();

		return filter_impl(filterValues);
	}

	/**
	 * 支持数组形式的过滤条件，数组中的每个值分别过滤后合并结果
	 */
	private int[] filter_impl(Object[] filterValues) throws Throwable {
		// The first array-valued filter is expanded into one filter per element. For example,
		// {"A", [1,2]} becomes {"A",1} and {"A",2}. Each is filtered recursively, so later array
		// columns are expanded the same way, and the row indexes are appended in array order.
		int columnSize = filterValues.length;
		for (int i = 0; i < columnSize; i++) {
			Object filterValue = filterValues[i];
			if (filterValue.getClass().isArray()) {
				int valueCount = Array.getLength(filterValue);
				Object[][] newFilterValues = new Object[valueCount][columnSize];
				for (int j = 0; j < valueCount; j++) {
					for (int k = 0; k < columnSize; k++) {
						newFilterValues[j][k] = (k == i) ? Array.get(filterValue, j) : filterValues[k];
					}
				}

				// The initial capacity is the table size, capped at 64.
				IntList intList = new IntList(Integer.min(rst.size(), 64));
				for (int j = 0; j < valueCount; j++) {
					intList.add(filter_impl(newFilterValues[j]));
				}
				
				return intList.toArray();
			}
		}
		return filter_implNoArray(filterValues);
	}

	private int[] filter_implNoArray(Object[] filterValues) throws Throwable {
		// Filter values are converted with the same column types as the stored keys, so the lookup
		// compares values of the same class.
		IndexValue key = new IndexValue(filterValues, fieldDataTypes);
		List<IndexRow> resultRows = indexRows.get(key);
		if (resultRows == null) {
			return ArrayUtils.EMPTY_INT_ARRAY;
		}
		int resultSize = resultRows.size();
		int[] result = new int[resultSize];
		int rstSize = rst.size();
		for (int i = 0; i < resultSize; i++) {
			IndexRow indexRow = resultRows.get(i);
			int rowIndexTmp = indexRow.rowIndex;
			// The stored position is only a hint. If it lies past the end of the table, or holds a
			// different bookmark, it is recomputed from the bookmark and saved. For example, an
			// entry stored at position 5 is found at 4 after an earlier row is removed.
			if (rowIndexTmp >= rstSize || rst.getBookmark(rowIndexTmp) != indexRow.bookmark) {
				rowIndexTmp = rst.getRowIndexByBookmark(indexRow.bookmark);
				indexRow.rowIndex = rowIndexTmp;
			}
			result[i] = rowIndexTmp;
		}
		return result;
	}

	/**
	 * 返回指定字段组合的去重值
	 */
	public Object[][] getDistinctKeyValues() throws Throwable {
		initCache();

		int fieldCount = fieldArray.length;
		int size = indexRows.size();
		Object[][] result = new Object[size][fieldCount];

		int index = 0;
		// Rows come out in HashMap iteration order, not table order, with one row for each
		// distinct key.
		for (IndexValue indexValue : indexRows.keySet()) {
			System.arraycopy(indexValue.indexValues, 0, result[index], 0, fieldCount);
			index++;
		}

		return result;
	}

	/**
	 * If the cache has never been built, nothing is queued, because the first build reads every
	 * row anyway. Otherwise the changes are copied into this index's own queues, so the caller can
	 * reset its collections.
	 */
	public void updateIndex(HashSet<Integer> updateBookmarks, List<Integer> insertBookmarks,
			List<Row> deleteRows) {
		if (indexRows == null) {
			return;
		}
		
		if (updateBookmarks != null) {
			if (this.updateBookmarks == null) {
				this.updateBookmarks = new HashSet<Integer>(updateBookmarks);
			} else {
				this.updateBookmarks.addAll(updateBookmarks);
			}
		}

		if (insertBookmarks != null) {
			if (this.insertBookmarks == null) {
				this.insertBookmarks = new ArrayList<>(insertBookmarks);
			} else {
				this.insertBookmarks.addAll(insertBookmarks);
			}
		}

		if (deleteRows != null) {
			if (this.deleteRows == null) {
				this.deleteRows = new ArrayList<>(deleteRows);
			} else {
				this.deleteRows.addAll(deleteRows);
			}
		}
	}

	/**
	 * Deletions run first. A bookmark that was both inserted and deleted in the same batch is
	 * removed from the insert queue and never touches the map. Inserts run next, then updates.
	 */
	private void updateIndexRows() {		
		if (deleteRows != null) {
			for (Row row : deleteRows) {
				if(insertBookmarks != null) {
					int index = insertBookmarks.indexOf(row.getBookmark());
					if(index >= 0) {
						insertBookmarks.remove(index);
						continue;
					}
				}
				deleteRow(row);
			}
		}
		
		if (insertBookmarks != null) {
			for (int bookmark : insertBookmarks) {
				insertRow(bookmark);
			}
		}
		if (updateBookmarks != null) {
			for (int bookmark : updateBookmarks) {
				updateRow(bookmark);
			}
		}
	}

	private void deleteRow(Row row) {
		int deleteBookmark = row.getBookmark();
		deleteRowByBookmark(deleteBookmark);
	}

	/**
	 * A list of one entry removes the whole key, so no empty lists remain and getDistinctKeyValues
	 * does not return vanished combinations. Longer lists are searched from the end for the
	 * matching bookmark.
	 */
	private void deleteRowByBookmark(int deleteBookmark) {
		IndexValue key = bookmarkToIndexValues.get(deleteBookmark);
		List<IndexRow> rows = indexRows.get(key);
		int length = rows.size();

		if (length != 1) {
			for (int i = length - 1; i >= 0; i--) {
				IndexRow indexRow = rows.get(i);
				if (indexRow.bookmark == deleteBookmark) {
					rows.remove(i);
					return;
				}
			}

			// 未找到对应书签时忽略
			return;
		}

		indexRows.remove(key);
	}

	/**
	 * contains uses IndexRow.equals, which compares bookmarks only, so a bookmark already present
	 * under this key is not added twice.
	 */
	private void insertRow(int bookmark) {
		int rowIndex = rst.getRowIndexByBookmark(bookmark);
		Object[] indexValues = getIndexValues(rowIndex);
		IndexValue key = newIndexValue(bookmark, indexValues, fieldDataTypes);
		IndexRow indexRow = new IndexRow(rowIndex, bookmark);
		List<IndexRow> rows = indexRows.get(key);
		if (rows == null) {
			rows = new ArrayList<IndexRow>();
			indexRows.put(key, rows);
		}

		if (!rows.contains(indexRow)) {
			rows.add(indexRow);
		}
	}

	/**
	 * Bookmarks no longer found in the table are skipped. The row moves only when its freshly
	 * converted values differ from its recorded key: it is removed from the old list and added
	 * under the new key.
	 */
	private void updateRow(int bookmark) {		
		int rowIndex = rst.getRowIndexByBookmark(bookmark);
		if (rowIndex < 0) {
			return;
		}
		
		Object[] indexValues = getIndexValues(rowIndex);
		
		// 索引值发生变化时，才把该行移到新的索引值下
		IndexValue oldIndexValue = bookmarkToIndexValues.get(bookmark);
		if (!IndexValue.isSame(indexValues, oldIndexValue.indexValues)) {
			deleteRowByBookmark(bookmark);
			IndexValue key = newIndexValue(bookmark, indexValues, fieldDataTypes);
			IndexRow indexRow = new IndexRow(rowIndex, bookmark);
			List<IndexRow> rows = indexRows.get(key);
			if (rows == null) {
				rows = new ArrayList<IndexRow>();
				indexRows.put(key, rows);
			}
			if(!rows.contains(indexRow)) {
				rows.add(indexRow);
			}
		}
	}
}
