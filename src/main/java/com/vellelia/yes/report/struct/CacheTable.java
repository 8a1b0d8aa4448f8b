/*
 * In-memory report table: columns are registered in order with a key-to-position map, and rows are
 * CacheRow objects numbered on insertion. Sorting applies a list of SortCriteria in priority
 * order. Sort criteria resolve their column position when they are added, so columns must be
 * registered first. sort then reorders rowArray in place, which changes what getRow and
 * getFieldValue return for a given index.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yes.common.struct.StringHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CacheTable implements ITableData {
	private String key = null;
	private ArrayList<CacheColumn> columnArray = null;
	/**
	 * Maps a column key to its position in columnArray; a repeated key keeps the position of the
	 * last column added under it.
	 */
	private StringHashMap<Integer> columnIndexMap = null;

	private ArrayList<CacheRow> rowArray = null;

	private int bookmarkSeed = 0;

	public CacheTable(String key) {
		this.key = key;

		this.columnArray = new ArrayList<CacheColumn>();
		this.rowArray = new ArrayList<CacheRow>();
		this.columnIndexMap = new StringHashMap<Integer>();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void addColumn(CacheColumn column) {
		this.columnArray.add(column);
		// The new column is last, so its position is size minus one; for example, the third column
		// added maps to 2.
		this.columnIndexMap.put(column.getKey(), columnArray.size() - 1);
	}

	public int getColumnCount() {
		return this.columnArray.size();
	}

	public String getColumnKey(int index) {
		return this.columnArray.get(index).getKey();
	}

	public int findIndex(String key) {
		Integer tmp = this.columnIndexMap.get(key);
		if (tmp != null) {
			return tmp.intValue();
		}

		// -1 signals an unknown key, which getFieldValue checks before reading a row.
		return -1;
	}

	public void addRow(CacheRow row) {
		this.rowArray.add(row);
		// Pre-increment makes the first row's bookmark 1, the second 2, and so on; the seed never
		// resets, so bookmarks stay unique and still record insertion order after sorting.
		row.setBookmark(++this.bookmarkSeed);
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public CacheRow getRow(int index) {
		return this.rowArray.get(index);
	}

	public int getCount() {
		return this.rowArray.size();
	}

	/**
	 * Returns null both for an unknown field key and for a stored null value, so callers cannot
	 * tell the two apart.
	 */
	public Object getFieldValue(int row, String fieldKey) {
		Object value = null;

		int column = this.findIndex(fieldKey);
		if (column != -1) {
			value = this.rowArray.get(row).getValue(column);
		}

		return value;
	}

	/**
	 * 排序
	 */
	private ArrayList<SortCriteria> sortArray = null;

	public void addSortCriteria(SortCriteria criteria) {
		if (this.sortArray == null) {
			this.sortArray = new ArrayList<SortCriteria>();
		}
		// The column is looked up now, not at sort time; a key not yet added as a column leaves
		// the criterion at -1.
		criteria.setColumn(this.findIndex(criteria.getKey()));
		this.sortArray.add(criteria);
	}

	public void addSortCriteria(List<SortCriteria> criteriaList) {
		Iterator<SortCriteria> it = criteriaList.iterator();
		SortCriteria criteria = null;
		while (it.hasNext()) {
			criteria = it.next();
			this.addSortCriteria(criteria);
		}
	}

	public void sort() {
		if (this.sortArray != null) {
			// Collections.sort is stable, so rows that are equal under every criterion keep their
			// current relative order.
			Collections.sort(this.rowArray, new Comparator<CacheRow>() {
				public int compare(CacheRow o1, CacheRow o2) {
					int result = 0;

					int length = sortArray.size();
					for (int i = 0; i < length; i++) {
						SortCriteria criteria = sortArray.get(i);

						// Criteria are tried in the order they were added, and the first non-zero
						// result decides; if the first criterion ties two rows, the second breaks
						// the tie. Each criterion must have a comparator set before sort runs.
						result = criteria.getComparator().compare(CacheTable.this, o1, o2, criteria.getColumn(), criteria);
						if (result != 0) {
							break;
						}
					}

					return result;
				}
			});
		}
	}

	public Object getFieldValue(int row, int column) {
		return this.rowArray.get(row).getValue(column);
	}
}
