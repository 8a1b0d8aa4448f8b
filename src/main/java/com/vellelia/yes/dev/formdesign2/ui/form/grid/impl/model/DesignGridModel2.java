/*
 * Keeps a design-time grid in step across three lists: the top-level column trees, their leaves
 * flattened left to right, and the rows, whose cells are indexed by leaf position. Each column
 * edit updates the trees and the leaf list at a leaf offset computed from the trees. Most column
 * edits then pass the rows to a callback that adjusts their cells; the restore variants pass it
 * saved cell arrays as well. Every column edit ends by recomputing the tree depth and then the
 * column layout. Row edits restack each row's top and bottom, and hit tests use binary searches
 * over those pixel positions.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnSpan;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.List;

public class DesignGridModel2 {

	/**
	 * Top-level columns only; each may own child columns, and its leaves occupy a consecutive run
	 * of leafColumnArray.
	 */
	private ArrayList<DesignGridColumn2> columnArray = null;
	/**
	 * Leaves in left-to-right order; a row's cell at index i belongs to leaf i, so every
	 * structural edit changes this list and each row's cells at the same offsets.
	 */
	private ArrayList<DesignGridColumn2> leafColumnArray = null;
	private ArrayList<DesignGridRow2> rowArray = null;
	/**
	 * Greatest tree depth found by calcColumnDeep and passed to each column's calcLayout;
	 * calcColumnDeep resets it to 0 before scanning, so an empty grid ends at 0.
	 */
	private int maxColumnDeep = 1;


	private BaseDesignComponent2 component = null;
	
	/**
	 * Keys already handed out, passed to UniqueKeyUtil so that newColumnKey and newRowKey can pick
	 * a key not in the list, and then appended to it.
	 */
	private List<Object> columnKeys = new ArrayList<Object>();
	private List<Object> rowKeys = new ArrayList<Object>();

	public DesignGridModel2(BaseDesignComponent2 component) {
		this.component = component;
		this.columnArray = new ArrayList<DesignGridColumn2>();
		this.leafColumnArray = new ArrayList<DesignGridColumn2>();
		this.rowArray = new ArrayList<DesignGridRow2>();
	}

	/**
	 * Unlike addRow, ensureCells is not called, so the row is inserted with whatever cells it
	 * already holds.
	 */
	public int restoreAddRow(int index, DesignGridRow2 row) {
		return this.internalAddRow(index, row);
	}

	public int addRow(int index, DesignGridRow2 row) {
		// The row's cells are prepared before insertion, and the row is then positioned by
		// internalAddRow.
		row.ensureCells();
		int ret = internalAddRow(index, row);
		return ret;
	}

	private int internalAddRow(int index, DesignGridRow2 row) {
		int ret;
		// An index of -1 appends: the row starts at the current bottom and its returned index is
		// the old row count.
		if (index == -1) {
			int top = getMostBottom();
			ret = rowArray.size();
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			rowArray.add(row);
		} else {
			// An inserted row starts at the previous row's bottom, or at 0 at index 0, and all
			// later rows move down by its height. Example: rows 0-30 and 30-60 with a 20-high row
			// inserted at index 1 give 30-50, and the old second row moves to 50-80.
			int top = 0;
			if (index > 0) {
				top = rowArray.get(index - 1).getBottom();
			}
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			rowArray.add(index, row);
			ret = index;
			this.updateRowPosition(index + 1, row.getHeight());
		}
		return ret;
	}

	/**
	 * Shifts every row from index to the end by delta through offsetPosition; a negative delta
	 * moves them up.
	 */
	public void updateRowPosition(int index, int delta) {
		int count = rowArray.size();
		for (int i = index; i < count; i++) {
			rowArray.get(i).offsetPosition(delta);
		}
	}

	public boolean hasDetailRow() {
		for (DesignGridRow2 row : rowArray) {
			// row type 2: detail row
			if (row.getType() == 2) {
				return true;
			}
		}
		return false;
	}

	public boolean hasRowGroup() {
		for (DesignGridRow2 row : rowArray) {
			// row type 1: group row
			if (row.getType() == 1) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasColumnExpand() {
		for (DesignGridColumn2 col : columnArray) {
			if (col.isColumnExpand()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first type-2 row, or null when no row has that type.
	 */
	public DesignGridRow2 getDetailRow() {
		for (DesignGridRow2 row : rowArray) {
			if (row.getType() == 2) {
				return row;
			}
		}
		return null;
	}

	public boolean isTreeGrid() {
		return false;
	}

	public int getRowCount() {
		return rowArray.size();
	}

	public DesignGridRow2 getRow(int rowIndex) {
		return rowArray.get(rowIndex);
	}

	public void removeRow(int rowIndex) {
		rowArray.remove(rowIndex);
		// Positions are rebuilt from 0 because every row after the removed one has to move up by
		// its height.
		updateRowPosition();
	}

	/**
	 * An at of -1 appends; otherwise the leaves go to at, at+1, … so their order in columnList is
	 * kept.
	 */
	private void insertLeafColums(int at, List<DesignGridColumn2> columnList) {
		if (at == -1) {
			for (DesignGridColumn2 column : columnList) {
				leafColumnArray.add(column);
			}
		} else {
			int i = 0;
			for (DesignGridColumn2 column : columnList) {
				leafColumnArray.add(at + i, column);
				i++;
			}
		}
	}

	public int addColumn(int index, DesignGridColumn2 column) {
		return this.internalAddColumn(index, column, new InsertColumnCallback(this), null);
	}

	/**
	 * Shared by addColumn and restoreAddColumn, which differ only in the callback and param. The
	 * leaf offset is the sum of leaf counts of the top-level columns before index. Example:
	 * columns with 2 and 3 leaves and an insert at index 1 give at = 2, so the new leaves start at
	 * leaf 2. Appending passes -1 as both the index and the offset to the callback.
	 */
	private int internalAddColumn(int index, DesignGridColumn2 column, IDesignGridInsertColumnCallback callback, Object param) {
		int ret;
		if (index == -1) {
			ret = columnArray.size();
			columnArray.add(column);
			// calcLeafCount runs before the leaves are gathered, and its result is also handed to
			// the callback as the number of cells to affect.
			int leafCount = column.calcLeafCount();
			ArrayList<DesignGridColumn2> leafColumnList = new ArrayList<DesignGridColumn2>();
			column.getAllLeafColumn(leafColumnList);
			this.insertLeafColums(-1, leafColumnList);
			InsertColumnArgs args = new InsertColumnArgs(this, rowArray, index, -1, leafCount);
			callback.processAllRows(args, param);
		} else {
			this.columnArray.add(index, column);
			int leafCount = column.calcLeafCount();
			ret = index;

			int at = 0;

			for (int i = 0; i < index; i++) {
				at += columnArray.get(i).getLeafCount();
			}

			ArrayList<DesignGridColumn2> leafColumnList = new ArrayList<DesignGridColumn2>();
			column.getAllLeafColumn(leafColumnList);
			this.insertLeafColums(at, leafColumnList);
			InsertColumnArgs args = new InsertColumnArgs(this, rowArray, index, at, leafCount);
			callback.processAllRows(args, param);
		}
		// Depth must be recomputed first because calcColumnLayout reads maxColumnDeep.
		calcColumnDeep();
		calcColumnLayout();
		return ret;
	}

	public int restoreAddColumn(int index, DesignGridColumn2 column, ArrayList<DesignGridCell2[]> list) {
		this.internalAddColumn(index, column, new InsertColumnCellsCallback(this), list);
		// Always returns -1, whatever position the column was restored at.
		return -1;
	}

	public void appendChildColumn(int index, DesignGridColumn2 column, DesignGridColumn2 childColumn) {
		this.internalAppendChildColumn(index, column, childColumn, new AppendChildColumnCallback(this), null);
	}

	public void restoreAppendChildColumn(int index, DesignGridColumn2 column, DesignGridColumn2 childColumn, ArrayList<DesignGridCell2[]> list) {
		this.internalAppendChildColumn(index, column, childColumn, new AppendChildColumnCellsCallback(this), list);
	}

	/**
	 * If the column already has children, the new child's leaf goes right after the last child's
	 * span, so one leaf is added and the callback adjusts the rows. If the column is itself a
	 * leaf, its child takes over its leaf slot through set, so the leaf count and the row cells
	 * stay as they are and no callback runs.
	 */
	private void internalAppendChildColumn(int index, DesignGridColumn2 column, DesignGridColumn2 childColumn, IDesignGridAppendChildColumnCallback callback, Object param) {
		int at = 0;
		if (column.hasChild()) {
			DesignGridColumn2 lastChildColumn = column.getChild(column.getChildCount() - 1);
			// The span is taken before the child is added, so it covers only the existing
			// children. Example: a last child spanning leaves 2..3 (x 2, span 2) gives at = 4.
			ColumnSpan cs = calcLeafSpan(index, lastChildColumn);
			column.addColumn(-1, childColumn);
			at = cs.getX() + cs.getXSpan();
			leafColumnArray.add(at, childColumn);
			AppendChildColumnArgs args = new AppendChildColumnArgs(this, rowArray, index, at);
			callback.processAllRows(args, param);
		} else {
			ColumnSpan cs = calcLeafSpan(index, column);
			at = cs.getX();
			column.addColumn(-1, childColumn);
			leafColumnArray.set(at, childColumn);
		}

		// The return value is discarded; the call is made on the top-level column at index after
		// its subtree has changed, before depth and layout are recomputed.
		this.columnArray.get(index).calcLeafCount();
		calcColumnDeep();
		calcColumnLayout();
	}

	public void insertSiblingColumn(int index, DesignGridColumn2 column, DesignGridColumn2 sibling, boolean after) {
		this.internalInsertSiblingColumn(index, column, sibling, after, new InsertSiblingColumnCallback(this), null);
	}

	public void restoreInsertSiblingColumn(int index, DesignGridColumn2 column, DesignGridColumn2 sibling, boolean after, ArrayList<DesignGridCell2[]> list) {
		this.internalInsertSiblingColumn(index, column, sibling, after, new InsertSiblingColumnCellsCallback(this), list);
	}

	/**
	 * column must have a parent. The sibling is added to the leaf list as a single entry at at,
	 * and the rows are adjusted by the callback at that same offset.
	 */
	private void internalInsertSiblingColumn(int index, DesignGridColumn2 column, DesignGridColumn2 sibling, boolean after, IDesignGridInsertSiblingColumnCallback callback,
			Object param) {
		DesignGridColumn2 parent = column.getParent();
		int at = 0;
		int columnIndex = parent.indexOf(column);
		if (after) {
			ColumnSpan cs = calcLeafSpan(index, column);
			// Inserting after puts the sibling's leaf just past the end of column's leaf span.
			at = cs.getX() + cs.getXSpan();
			parent.addColumn(columnIndex + 1, sibling);
			leafColumnArray.add(at, sibling);
		} else {
			if (columnIndex == 0) {
				ColumnSpan cs = calcLeafSpan(index, column);
				at = cs.getX();
				parent.addColumn(columnIndex, sibling);
				leafColumnArray.add(at, sibling);
			} else {
				// Inserting before a later child uses the end of the previous sibling's span,
				// which is where column's own span starts.
				DesignGridColumn2 previousColumn = parent.getChild(columnIndex - 1);
				ColumnSpan cs = calcLeafSpan(index, previousColumn);
				at = cs.getX() + cs.getXSpan();
				parent.addColumn(columnIndex, sibling);
				leafColumnArray.add(at, sibling);
			}
		}

		InsertSiblingColumnArgs args = new InsertSiblingColumnArgs(this, rowArray, at);
		callback.processAllRows(args, param);
		this.columnArray.get(index).calcLeafCount();
		calcColumnDeep();
		calcColumnLayout();
	}

	/**
	 * Lays out the top-level columns left to right. Each starts at the running width, and the
	 * width returned by calcLayout moves the next one along. Example: widths 80 and 120 start the
	 * columns at 0 and 80.
	 */
	public void calcColumnLayout() {
		int width = 0;
		int count = columnArray.size();
		for (int i = 0; i < count; i++) {
			DesignGridColumn2 column = columnArray.get(i);
			int w = column.calcLayout(width, maxColumnDeep);
			width += w;
		}
	}

	/**
	 * Takes the largest depth that calcColumnDeep(0) reports for any top-level column.
	 */
	public void calcColumnDeep() {
		maxColumnDeep = 0;
		int count = columnArray.size();
		for (int i = 0; i < count; i++) {
			DesignGridColumn2 column = columnArray.get(i);
			int deep = column.calcColumnDeep(0);
			if (deep > maxColumnDeep) {
				maxColumnDeep = deep;
			}
		}
	}

	public int getColumnDeep() {
		return maxColumnDeep;
	}

	public int getColumnCount() {
		return columnArray.size();
	}

	/**
	 * Returns the removed column. The leaf offset is summed after removal, but only over the
	 * columns before index, so it still matches the removed column's old start. Each row then
	 * drops leafCount cells there, and the leaf list drops the same run.
	 */
	public DesignGridColumn2 removeColumn(int index) {
		DesignGridColumn2 column = columnArray.get(index);
		columnArray.remove(index);
		int leafCount = column.getLeafCount();
		int at = 0;
		for (int i = 0; i < index; i++) {
			at += columnArray.get(i).getLeafCount();
		}
		int rowCount = rowArray.size();
		for (int i = 0; i < rowCount; i++) {
			DesignGridRow2 row = rowArray.get(i);
			row.removeAt(at, leafCount);
		}
		this.removeLeafColumn(at, leafCount);
		calcColumnDeep();
		calcColumnLayout();
		return column;
	}

	/**
	 * Removing at the same index count times works because each removal shifts the following
	 * leaves left.
	 */
	private void removeLeafColumn(int at, int count) {
		for (int i = 0; i < count; i++) {
			leafColumnArray.remove(at);
		}
	}

	/**
	 * The span is measured before removal. If siblingColumn is the parent's only child, the parent
	 * becomes a leaf again: each row keeps its cell at the span start and loses the subCount cells
	 * after it, and the parent takes the start slot. Example: an only child spanning leaves 4..6
	 * with a recomputed parent count of 1 removes cells 5 and 6. Otherwise the child's whole span
	 * is removed from the rows and the leaf list.
	 */
	public void removeSiblingColumn(int index, DesignGridColumn2 siblingColumn) {
		ColumnSpan cs = this.calcLeafSpan(index, siblingColumn);
		DesignGridColumn2 parent = siblingColumn.getParent();
		if (parent.getChildCount() == 1) {
			int at = cs.getX();
			int count = cs.getXSpan();
			parent.removeColumn(siblingColumn);
			int leafCount = parent.calcLeafCount();
			int subCount = count - leafCount;
			if (subCount > 0) {
				int rowCount = rowArray.size();
				for (int i = 0; i < rowCount; i++) {
					DesignGridRow2 row = rowArray.get(i);
					row.removeAt(at + 1, subCount);
				}
				this.removeLeafColumn(at + 1, count - 1);
				leafColumnArray.set(at, parent);
			} else {
				leafColumnArray.set(at, parent);
			}
		} else {
			parent.removeColumn(siblingColumn);
			int at = cs.getX();
			int count = cs.getXSpan();
			int rowCount = rowArray.size();
			for (int i = 0; i < rowCount; i++) {
				DesignGridRow2 row = rowArray.get(i);
				row.removeAt(at, count);
			}
			this.removeLeafColumn(at, count);
		}
		this.columnArray.get(index).calcLeafCount();
		calcColumnDeep();
		calcColumnLayout();
	}

	/**
	 * siblingColumn is the column that receives sibling as a child at siblingIndex. list holds one
	 * saved cell array per row, in row order.
	 */
	public void restoreSiblingColumn(int index, DesignGridColumn2 siblingColumn, DesignGridColumn2 sibling, int siblingIndex, ArrayList<DesignGridCell2[]> list) {
		if (siblingColumn.getChildCount() == 0) {
			ColumnSpan cs = this.calcLeafSpan(index, siblingColumn);
			int at = cs.getX();
			int leafCount = siblingColumn.getLeafCount();
			siblingColumn.addColumn(-1, sibling);
			int newLeafCount = sibling.getLeafCount();
			int subCount = newLeafCount - leafCount;
			// The cell already at the column's slot stays, and saved cells from index 1 on are
			// inserted after it. The column's single leaf entry is then replaced by the sibling's
			// leaves.
			if (subCount > 0) {
				int rowCount = rowArray.size();
				for (int i = 0; i < rowCount; i++) {
					DesignGridRow2 row = rowArray.get(i);
					DesignGridCell2[] cells = list.get(i);
					for (int j = 0; j < subCount; j++) {
						row.add(at + j + 1, cells[j + 1]);
					}
				}
				this.leafColumnArray.remove(at);
				ArrayList<DesignGridColumn2> leafList = new ArrayList<DesignGridColumn2>();
				sibling.getAllLeafColumn(leafList);
				for (int i = 0; i < newLeafCount; i++) {
					leafColumnArray.add(at + i, leafList.get(i));
				}
			} else {
				leafColumnArray.set(at, sibling);
			}
		} else {
			int leafCount = sibling.getLeafCount();
			int at = 0;
			// A restored first child starts where its parent's span starts; a later one starts
			// just after the previous child's span.
			if (siblingIndex == 0) {
				at = calcLeafSpan(index, siblingColumn).getX();
			} else {
				DesignGridColumn2 previousSiblingColumn = siblingColumn.getChild(siblingIndex - 1);
				ColumnSpan cs = calcLeafSpan(index, previousSiblingColumn);
				at = cs.getX() + cs.getXSpan();
			}
			siblingColumn.addColumn(siblingIndex, sibling);
			ArrayList<DesignGridColumn2> leafList = new ArrayList<DesignGridColumn2>();
			sibling.getAllLeafColumn(leafList);
			for (int i = 0; i < leafCount; i++) {
				leafColumnArray.add(at + i, leafList.get(i));
			}
			int rowCount = rowArray.size();
			for (int i = 0; i < rowCount; i++) {
				DesignGridRow2 row = rowArray.get(i);
				DesignGridCell2[] cells = list.get(i);
				// Puts each row's saved cells back at the sibling's leaf offset.
				row.insertAt(at, leafCount, cells);
			}

		}
		this.columnArray.get(index).calcLeafCount();
		calcColumnDeep();
		calcColumnLayout();
	}

	/**
	 * index must be the position, in columnArray, of the top-level column that contains column. x
	 * is the leaf count of the top-level columns before it plus the leaves to the left of column
	 * inside its tree; the span is column's own leaf count. Example: top-level counts 2 and 3,
	 * with one leaf left of a 2-leaf child in the second tree, give x 3 and span 2.
	 */
	public ColumnSpan calcLeafSpan(int index, DesignGridColumn2 column) {
		ColumnSpan ret = new ColumnSpan();
		if (column.getParent() != null) {
			DesignGridColumn2 parent = column.getTopParent();
			int count = 0;
			for (int i = 0; i < index; i++) {
				count += columnArray.get(i).getLeafCount();
			}
			int xCount = parent.calcLeftLeafCount(column);
			int leafCount = column.getLeafCount();
			int x = count + xCount;
			ret.setX(x);
			ret.setXSpan(leafCount);
		} else {
			int leafCount = column.getLeafCount();
			int x = 0;
			for (int i = 0; i < index; i++) {
				x += columnArray.get(i).getLeafCount();
			}
			ret.setX(x);
			ret.setXSpan(leafCount);
		}
		return ret;
	}

	public ColumnSpan calcLeafSpan(int index) {
		return this.calcLeafSpan(index, columnArray.get(index));
	}

	/**
	 * Finds the top-level index itself, from the column's top parent or from the column when it
	 * has no parent.
	 */
	public ColumnSpan calcLeafSpan(DesignGridColumn2 column) {
		int index;
		if (column.getParent() != null) {
			index = columnArray.indexOf(column.getTopParent());
		} else {
			index = columnArray.indexOf(column);
		}
		return this.calcLeafSpan(index, column);
	}

	public DesignGridColumn2 getColumn(int index) {
		return columnArray.get(index);
	}

	public int columnIndexOf(DesignGridColumn2 column) {
		return columnArray.indexOf(column);
	}

	public int leafColumnIndexOf(DesignGridColumn2 column) {
		return leafColumnArray.indexOf(column);
	}

	public int rowIndexOf(DesignGridRow2 row) {
		return rowArray.indexOf(row);
	}

	public int getLeafColumnCount() {
		return leafColumnArray.size();
	}

	public DesignGridColumn2 getLeafColumn(int index) {
		DesignGridColumn2 column = leafColumnArray.get(index);
		return column;
	}

	public DesignGridCell2 getCell(int rowIndex, int leafColumnIndex) {
		DesignGridRow2 row = rowArray.get(rowIndex);
		return row.get(leafColumnIndex);
	}

	/**
	 * Right edge of the last leaf, or 0 with no leaves; getMostRight returns the same value.
	 */
	public int getScrollWidth() {
		int width = 0;
		if (!leafColumnArray.isEmpty()) {
			width = leafColumnArray.get(leafColumnArray.size() - 1).getRight();
		}
		return width;
	}

	public int getScrollHeight() {
		int height = 0;
		if (!rowArray.isEmpty()) {
			height = rowArray.get(rowArray.size() - 1).getBottom();
		}
		return height;
	}

	public int getMostBottom() {
		if (rowArray.isEmpty()) {
			return 0;
		} else {
			return rowArray.get(rowArray.size() - 1).getBottom();
		}
	}

	public int getMostRight() {
		if (leafColumnArray.isEmpty()) {
			return 0;
		} else {
			return leafColumnArray.get(leafColumnArray.size() - 1).getRight();
		}
	}

	/**
	 * Binary search over rows start..end inclusive, relying on rows being stacked in order. It
	 * returns the row whose [top, bottom) contains y, or -1. Example: rows 0-30, 30-60, 60-90 and
	 * y 70 check row 1 first, then search 2..2 and hit row 2. The clamping keeps mid inside the
	 * range, so a one-row range ends the recursion.
	 */
	public int getRowIndex(int start, int end, int y) {
		if (end < start) {
			return -1;
		}
		int mid = (start + end) / 2;
		DesignGridRow2 row = rowArray.get(mid);
		if (row.getTop() <= y && y < row.getBottom()) {
			return mid;
		} else {
			if (start == end) {
				return -1;
			} else if (y < row.getTop()) {
				mid--;
				if (mid < start) {
					mid = start;
				}
				return getRowIndex(start, mid, y);
			} else {
				mid++;
				if (mid > end) {
					mid = end;
				}
				return getRowIndex(mid, end, y);
			}
		}
	}

	/**
	 * Same search as getRowIndex, over leaf columns by their [left, right) range.
	 */
	public int getLeafColumnIndex(int start, int end, int x) {
		if (end < start) {
			return -1;
		}
		int mid = (start + end) / 2;
		DesignGridColumn2 column = leafColumnArray.get(mid);
		if (column.getLeft() <= x && x < column.getRight()) {
			return mid;
		} else {
			if (start == end) {
				return -1;
			} else if (x < column.getLeft()) {
				mid--;
				if (mid < start) {
					mid = start;
				}
				return getLeafColumnIndex(start, mid, x);
			} else {
				mid++;
				if (mid > end) {
					mid = end;
				}
				return getLeafColumnIndex(mid, end, x);
			}
		}
	}

	/**
	 * Same search over top-level columns, using each top-level column's own left and right.
	 */
	public int getColumnIndex(int start, int end, int x) {
		if (end < start) {
			return -1;
		}
		int mid = (start + end) / 2;
		DesignGridColumn2 column = columnArray.get(mid);
		if (column.getLeft() <= x && x < column.getRight()) {
			return mid;
		} else {
			if (start == end) {
				return -1;
			} else if (x < column.getLeft()) {
				mid--;
				if (mid < start) {
					mid = start;
				}
				return getColumnIndex(start, mid, x);
			} else {
				mid++;
				if (mid > end) {
					mid = end;
				}
				return getColumnIndex(mid, end, x);
			}
		}
	}

	public void setLeafColumnWidth(int leafColumnIndex, int width) {
		DesignGridColumn2 column = leafColumnArray.get(leafColumnIndex);
		column.setWidth(width);
		// Only the width changes, but a full layout is needed so that every column to the right
		// moves.
		calcColumnLayout();
	}

	public void setRowHeight(int rowIndex, int height) {
		DesignGridRow2 row = rowArray.get(rowIndex);
		// setHeight returns the change in height, and only the rows below need to move by it.
		int delta = row.setHeight(height);
		updateRowPosition(rowIndex + 1, delta);
	}

	/**
	 * Grows the span until it cuts through no merged region. Each column of the top and bottom
	 * edge rows, and each row of the left and right edge columns, is widened to its whole merge.
	 * If the bounds changed, it recurses on the new span, whose edges may touch further merges,
	 * and stops once a pass leaves the span unchanged.
	 */
	public void adjustCellSpan4Merge(CellSpan cellSpan) {
		int x = cellSpan.getLeft();
		int y = cellSpan.getTop();
		int x2 = cellSpan.getRight();
		int y2 = cellSpan.getBottom();
		CellSpan s = new CellSpan(-1, -1, -1, -1);
		CellID cellID = new CellID(-1, -1);
		for (int i = cellSpan.left; i <= cellSpan.right; i++) {
			cellID.columnIndex = i;
			cellID.rowIndex = cellSpan.top;
			s = enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
			if (s != null && s.top < y) {
				y = s.top;
			}
			cellID.rowIndex = cellSpan.bottom;
			s = enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);

			if (s != null && s.bottom > y2) {
				y2 = s.bottom;
			}
		}

		for (int j = cellSpan.top; j <= cellSpan.bottom; j++) {
			cellID.rowIndex = j;
			cellID.columnIndex = cellSpan.left;
			s = enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
			if (s != null && s.left < x) {
				x = s.left;
			}
			cellID.columnIndex = cellSpan.right;
			s = enlargeSpan4Merge(cellID.rowIndex, cellID.columnIndex);
			if (s != null && s.right > x2) {
				x2 = s.right;
			}
		}

		// A copy of the bounds before setSpan, compared afterwards to detect a fixed point.
		CellSpan temp = new CellSpan(cellSpan.left, cellSpan.top, cellSpan.right, cellSpan.bottom);
		cellSpan.setSpan(x, y, x2, y2);
		if (!temp.equals(cellSpan)) {
			adjustCellSpan4Merge(cellSpan);
		}
	}

	/**
	 * Returns the region covering the merge that the cell at rowIndex/columnIndex belongs to, a
	 * one-cell span for an unmerged cell, or null when there is no cell.
	 */
	public CellSpan enlargeSpan4Merge(int rowIndex, int columnIndex) {
		CellSpan span = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
		DesignGridCell2 cell = this.getCell(rowIndex, columnIndex);
		if (cell == null) {
			return null;
		}
		if (cell.isMerged()) {
			if (cell.isMergedHead()) {
				// On a head cell the flags are counts. Example: a head at row 2, column 3 with
				// columnFlag 2 and rowFlag 3 spans columns 3..4 and rows 2..4.
				int right = columnIndex + (cell.getColumnFlag() - 1);
				int bottom = rowIndex + (cell.getRowFlag() - 1);
				span.setRight(right);
				span.setBottom(bottom);
			} else {
				// On a non-head cell the flags are offsets back to the head. Example: a cell at
				// row 3, column 4 with rowFlag 1 and columnFlag 2 points to a head at row 2,
				// column 2, and the head's counts then give the span.
				int y = rowIndex - cell.getRowFlag();
				int x = columnIndex - cell.getColumnFlag();
				cell = this.getCell(y, x);
				span.setSpan(x, y, x + cell.getColumnFlag() - 1, y + cell.getRowFlag() - 1);
			}
		}
		return span;
	}

	public void setKey(int rowIndex, int leafColumnIndex, String key) {
		rowArray.get(rowIndex).get(leafColumnIndex).setKey(key);
	}

	public void setText(int rowIndex, int leafColumnIndex, String text) {
		rowArray.get(rowIndex).get(leafColumnIndex).setText(text);
	}

	public void setCellType(int rowIndex, int leafColumnIndex, int cellType) {
		rowArray.get(rowIndex).get(leafColumnIndex).setCellType(cellType);
	}

	public void setCellMetaObject(int rowIndex, int leafColumnIndex, MetaGridCell metaGridCell) {
		rowArray.get(rowIndex).get(leafColumnIndex).setMetaObject(metaGridCell);
	}

	public BaseDesignComponent2 getComponent() {
		return component;
	}

	/**
	 * Swaps two consecutive, non-overlapping runs in the leaf list, whichever order they are
	 * passed in. The later run is removed first so the earlier run's indices stay valid. Example:
	 * [A0 A1 X B] with runs (0,2) and (3,1) becomes [X], then [B X], and finally [B X A0 A1].
	 */
	public void swapLeaf(int a, int acount, int b, int bcount) {
		int first = 0, second = 0, fcount = 0, scount = 0;
		if (a > b) {
			first = b;
			fcount = bcount;
			second = a;
			scount = acount;
		} else {
			first = a;
			fcount = acount;
			second = b;
			scount = bcount;
		}

		DesignGridColumn2[] fleft = new DesignGridColumn2[scount];
		for (int i = 0; i < scount; i++) {
			fleft[i] = leafColumnArray.get(second);
			leafColumnArray.remove(second);
		}

		DesignGridColumn2[] sright = new DesignGridColumn2[fcount];
		for (int i = 0; i < fcount; i++) {
			sright[i] = leafColumnArray.get(first);
			leafColumnArray.remove(first);
		}

		for (int i = 0; i < scount; i++) {
			leafColumnArray.add(first + i, fleft[i]);
		}
		// The later run's start moves by the difference in run lengths once the shorter or longer
		// run has been put in front.
		first = second + (scount - fcount);
		for (int i = 0; i < fcount; i++) {
			leafColumnArray.add(first + i, sright[i]);
		}
	}

	public void swapColumn(int a, int b) {
		DesignGridColumn2 ca = columnArray.get(a);
		DesignGridColumn2 cb = columnArray.get(b);
		// Both spans must be taken before the columns trade places, because calcLeafSpan reads the
		// leaf counts in columnArray order.
		ColumnSpan spana = this.calcLeafSpan(a, ca);
		ColumnSpan spanb = this.calcLeafSpan(b, cb);
		columnArray.set(a, cb);
		columnArray.set(b, ca);
		int first = spana.getX();
		int acount = spana.getXSpan();
		int second = spanb.getX();
		int bcount = spanb.getXSpan();
		this.swapLeaf(first, acount, second, bcount);
		int count = rowArray.size();
		for (int i = 0; i < count; i++) {
			DesignGridRow2 row = rowArray.get(i);
			// Each row swaps its cells with the same offsets as the leaf list, so cell indices
			// still match leaves. Depth is not recomputed because reordering cannot change it.
			row.swap(first, acount, second, bcount);
		}
		calcColumnLayout();
	}

	/**
	 * Restacks every row from 0 by height after changes that can move any row.
	 */
	private void updateRowPosition() {
		int top = 0;
		int count = rowArray.size();
		for (int i = 0; i < count; i++) {
			DesignGridRow2 row = rowArray.get(i);
			row.setTop(top);
			row.setBottom(top + row.getHeight());
			top += row.getHeight();
		}
	}

	public void swapRow(int a, int b) {
		DesignGridRow2 ra = rowArray.get(a);
		DesignGridRow2 rb = rowArray.get(b);
		rowArray.set(a, rb);
		rowArray.set(b, ra);
		// Positions are rebuilt because rows of different heights change each other's top and
		// bottom when swapped.
		updateRowPosition();
	}

	public boolean checkRow(int row) {
		if (row >= 0 && row < rowArray.size()) {
			return true;
		}
		return false;
	}

	public boolean checkLeafColumn(int leafColumn) {
		if (leafColumn >= 0 && leafColumn < leafColumnArray.size()) {
			return true;
		}
		return false;
	}

	public boolean checkColumn(int column) {
		if (column >= 0 && column < columnArray.size()) {
			return true;
		}
		return false;
	}

	public List<Object> getColumnKeys() {
		return columnKeys;
	}

	public List<Object> getRowKeys() {
		return rowKeys;
	}

	/**
	 * The generated key is also used as the column's caption.
	 */
	public void newColumnKey(DesignGridColumn2 column) {
		String key = UniqueKeyUtil.getKey(getColumnKeys(), "column");
		getColumnKeys().add(key);
		column.setKey(key);
		column.setCaption(key);
	}

	public String newRowKey(DesignGridRow2 row) {
		String key = UniqueKeyUtil.getKey(getRowKeys(), "row");
		getRowKeys().add(key);
		row.setKey(key);
		return key;
	}

}
