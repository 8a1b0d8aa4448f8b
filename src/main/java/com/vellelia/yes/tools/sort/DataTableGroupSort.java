/*
 * Sorts a list of row bookmarks in place by the values of the group columns, comparing column by
 * column with each column's data type action. Collections.sort is stable, so rows whose group
 * values all match keep their input order.
 */
package com.vellelia.yes.tools.sort;

import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按分组列排序表格的行：把行的Bookmark按各分组列的值（依次比较，升序）排好，
 * 分组值相同的行排在一起，并保持它们原来的先后。
 */
public class DataTableGroupSort {

	private DataTable table = null; // 数据表

	private List<String> groupColumnKeys = null; // 分组列

	private ArrayList<Integer> bkmkArray = null; // 需要排序的Bookmark数组

	public DataTableGroupSort(DataTable table, List<String> groupColumnKeys, ArrayList<Integer> bkmkArray) {
		this.table = table;
		this.groupColumnKeys = groupColumnKeys;
		this.bkmkArray = bkmkArray;
	}

	/**
	 * 就地排序Bookmark数组
	 */
	public void sort() throws Throwable {
		final int count = this.groupColumnKeys.size();
		final DataTypeAction[] actions = new DataTypeAction[count];
		for (int i = 0; i < count; i++) {
			// Each column's compare action is fetched once before sorting instead of on every
			// comparison.
			actions[i] = this.table.getMetaData().getColumnInfo(this.groupColumnKeys.get(i)).getDataTypeAction();
		}
		Collections.sort(this.bkmkArray, new Comparator<Integer>() {
			@Override
			public int compare(Integer bkmk1, Integer bkmk2) {
				// Bookmarks are turned into current row indexes so the values are read from the
				// rows they mark.
				int row1 = table.getRowIndexByBookmark(bkmk1);
				int row2 = table.getRowIndexByBookmark(bkmk2);
				for (int i = 0; i < count; i++) {
					String columnKey = groupColumnKeys.get(i);
					int result = actions[i].compare(table.getObject(row1, columnKey), table.getObject(row2, columnKey));
					if (result != 0) {
						return result;
					}
				}
				return 0;
			}
		});
	}
}
