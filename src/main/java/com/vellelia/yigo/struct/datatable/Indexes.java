/*
 * Keeps the indexes of one DataTable, one per column combination, each created the first time it
 * is requested. Row changes reported through the synchronized bookmark methods are queued here.
 * The next getIndex call passes them to every index and clears the queues, and each index then
 * applies them on its own next lookup.
 */
package com.vellelia.yigo.struct.datatable;

import com.vellelia.yes.struct.datatable.Row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 某数据表的索引集合
 */
public class Indexes {
	
	private List<Index> indexes;
	private DataTable rst;
	
	private HashSet<Integer> updateBookmarks;
	
	public Indexes(DataTable rst) {
		this.rst = rst;
	}

	/**
	 * 返回为符合条件数据的再rst内的行索引
	 */
	public int[] getFilterRowIndexes(String[] filterColumns, Object[] filterValues) throws Throwable {
		// An empty column list matches every row, so the result is 0 to size-1 in table order.
		if (filterColumns.length == 0) {
			int size = rst.size();
			int[] result = new int[size];
			for (int i=0; i<size; i++) {
				result[i] = i;
			}
			return result;
		}

		return getIndex(filterColumns).filter(filterValues);
	}
	
	/**
	 * 获取指定字段组合的去重组合值
	 * @param filterColumns 要获取的字段组合，如：{"svalue","seccode"}
	 * @return 指定字段组合的去重组合值
	 */
	public Object[][] getDistinctValues(String[] filterColumns) throws Throwable {
		return getIndex(filterColumns).getDistinctKeyValues();
	}
	
	/**
	 * 根据字段名，获得对应的建过索引列表，如果索引列表不存在则先创建索引，并记录到索引列表
	 */
	private synchronized Index getIndex(String[] filterColumns) {
		// Queued changes are passed to every existing index before one is chosen, so a reused
		// index sees them on its next lookup.
		if ((updateBookmarks != null) || (insertBookmarks != null) || (deleteRows != null)) {
			for (Index index : indexes) {
				index.updateIndex(updateBookmarks, insertBookmarks, deleteRows);
			}
			updateBookmarks = null;
			insertBookmarks = null;
			deleteRows = null;
			curUpdateBookmark = -1;
		}

		if (indexes == null) {		
			indexes = new ArrayList<Index>();
		}

		for (Index index : indexes) {
			if (index.isSatisfy(filterColumns)) {
				return index;
			}
		}
		Index newIndex = new Index(this.rst, filterColumns);
		indexes.add(newIndex);
		return newIndex;
	}

	private int curUpdateBookmark = -1;
	private List<Integer> insertBookmarks;
	private List<Row> deleteRows;

	/**
	 * 数据发生改写触发
	 */
	public synchronized void updateBookmark(int bookmark) {
		// Repeated reports for the same bookmark in a row, such as several cells edited on one
		// row, are queued once. Nothing is recorded while no index exists, because the first build
		// reads every row.
		if (curUpdateBookmark == bookmark || indexes == null) {
			return;
		}

		if (updateBookmarks == null) {
			updateBookmarks = new HashSet<Integer>();
		}

		updateBookmarks.add(bookmark);
		curUpdateBookmark = bookmark;
	}

	public synchronized void insertBookmark(int bookmark) {
		if (indexes == null) {
			return;
		}

		if (insertBookmarks == null) {
			insertBookmarks = new ArrayList<Integer>();
		}

		insertBookmarks.add(bookmark);
		// Marking the inserted bookmark as current suppresses update reports that follow for it;
		// the insert already reads the row's current values.
		curUpdateBookmark = bookmark;
	}

	public synchronized void deleteBookmark(Row row) {
		if (indexes == null) {
			return;
		}

		if (deleteRows == null) {
			deleteRows = new ArrayList<Row>();
		}

		deleteRows.add(row);
	}

	public synchronized void recoverBookmark(Row row) {
		if (indexes == null) {
			return;
		}

		// A row still waiting to be deleted just has that deletion cancelled; otherwise it is
		// queued as an insert. The marker is reset so that the updateBookmark call below is not
		// suppressed and picks up the restored values.
		if (deleteRows == null || !deleteRows.remove(row)) {
			insertBookmark(row.getBookmark());
			curUpdateBookmark = -1;
		}

		updateBookmark(row.getBookmark());
	}

	public synchronized void clear() {
		if (indexes == null) {
			return;
		}
		
		for (Index index : indexes) {
			index.clear();
		}
		// The list is emptied but stays non-null, so changes keep being recorded after a clear.
		indexes.clear();
	}
}
