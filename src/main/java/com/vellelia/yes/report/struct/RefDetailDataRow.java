/*
 * Describes a detail row (type 0) by an index plus an empty flag, with optional column-expansion
 * items attached later. It owns no values and no child rows. Traversals that accept type 0 rows
 * hand it to their policy, and the policy decides what the index refers to.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yigo.report.struct.IDataRow;

import com.vellelia.yes.excel.template.ColumnExpandItem;

import java.util.ArrayList;

/**
 * Detail row that refers to a cached row by index, with optional column-expansion data.
 */
public class RefDetailDataRow extends IDataRow {

	private int index = -1;

	/**
	 * Stays -1 until setColumnExpandIndex is called.
	 */
	private int columnExpandIndex = -1;
	private ArrayList<ColumnExpandItem> columnExpandItemArray = null;
	private boolean empty = false;

	/**
	 * The empty flag is fixed here because it has no setter, while the index can still be changed
	 * through setIndex.
	 */
	public RefDetailDataRow(int index, boolean empty) {
		this.index = index;
		this.empty = empty;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The list reference is stored as given, so later changes to the caller's list also show
	 * through this row.
	 */
	public void setColumnExpandItemArray(ArrayList<ColumnExpandItem> columnExpandItemArray) {
		this.columnExpandItemArray = columnExpandItemArray;
	}

	public ArrayList<ColumnExpandItem> getColumnExpandItemArray() {
		return this.columnExpandItemArray;
	}

	public void setColumnExpandIndex(int columnExpandIndex) {
		this.columnExpandIndex = columnExpandIndex;
	}

	public int getColumnExpandIndex() {
		return this.columnExpandIndex;
	}

	public int getIndex() {
		return this.index;
	}

	public int getType() {
		// 明细行
		return 0;
	}

	public boolean isEmpty() {
		return this.empty;
	}

	// 明细行没有子行
	public IDataRow getRow(int i) {
		return null;
	}
}
