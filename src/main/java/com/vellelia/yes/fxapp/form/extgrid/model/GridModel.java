/*
 * Keeps the layout state of a grid: a tree of header columns, a flat list of leaf columns that own
 * the cells, and rows whose pixel tops and bottoms are laid out end to end. addColumn walks each
 * column tree depth-first. Every leaf is placed at the current rightmost x and gets a new cell in
 * every existing row, and every parent spans from its first child to its last. Inserting, hiding,
 * resizing or deleting a row or column shifts all the rows or columns after it by the change, so
 * positions stay contiguous. Lookups turn pixel coordinates back into row and column indexes.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.IndexRange;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GridModel {

	/**
	 * Columns as passed to addColumn, in order; nested columns are reached only through their
	 * parents.
	 */
	private ArrayList<GridColumn> topColumnArray = null;

	// Leaf column
	private ArrayList<GridColumn> columnArray = null;

	// 最多从0开始计数，最少deep==1，即没有下级列时
	private int topDeep = -1;

	private ArrayList<GridRow> rowArray = null;

	private int freezeRowCount = 0;

	private int freezeColumnCount = 0;

	/**
	 * Maps a leaf column's key to its index in columnArray; filled by addLeafColumn and emptied
	 * only by clearAll.
	 */
	private HashMap<String, Integer> leafIndexMap = null;

	/**
	 * Maps a row ID to its row index, but only refreshIndex writes it, so inserting, deleting or
	 * sorting rows leaves old entries until refreshIndex runs again.
	 */
	private HashMap<String, Integer> rowIDMap = null;

	/**
	 * Counter behind allocID; clearAll does not reset it, so IDs stay distinct for the model's
	 * whole life.
	 */
	private int ID = 0;

	private int hideRowCount = 0;

	public GridModel() {
		topColumnArray = new ArrayList<GridColumn>();
		columnArray = new ArrayList<GridColumn>();
		rowArray = new ArrayList<GridRow>();
		leafIndexMap = new HashMap<String, Integer>();
		rowIDMap = StringHashMap.newInstance();
	}

	public void clearAll() {
		this.topColumnArray.clear();
		this.columnArray.clear();
		this.rowArray.clear();
		this.leafIndexMap.clear();
		this.rowIDMap.clear();
	}

	public void clearAllRows() {
		this.rowArray.clear();
		this.rowIDMap.clear();
	}

	public ArrayList<GridRow> getRows() {
		return rowArray;
	}

	public void setFreezeRowCount(int freezeRowCount) {
		this.freezeRowCount = freezeRowCount;
	}

	public int getFreezeRowCount() {
		return freezeRowCount;
	}

	public void setFreezeColumnCount(int freezeColumnCount) {
		this.freezeColumnCount = freezeColumnCount;
	}

	public int getFreezeColumnCount() {
		return freezeColumnCount;
	}

	public int getRowIndex(String rowID) {
		return rowIDMap.get(rowID);
	}

	/**
	 * Successive calls return Row#0, Row#1, Row#2, and so on.
	 */
	public String allocID() {
		return new StringBuilder("Row#").append(ID++).toString();
	}

	/**
	 * Rewrites map entries only from startIndex to the last row; entries before startIndex are
	 * left as they are, and IDs of removed rows stay in the map.
	 */
	public void refreshIndex(int startIndex) {
		int cnt = this.getRowCount();
		for (int i = startIndex; i < cnt; i++) {
			GridRow row = rowArray.get(i);
			rowIDMap.put(row.getID(), i);
		}
	}

	public boolean checkRowIndex(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= rowArray.size()) {
			return false;
		}
		return true;
	}

	public boolean checkColumnIndex(int colIndex) {
		if (colIndex < 0 || colIndex >= columnArray.size()) {
			return false;
		}
		return true;
	}

	public Iterator<GridColumn> topIterator() {
		return topColumnArray.iterator();
	}

	public GridColumn getTopColumn(int col) {
		return topColumnArray.get(col);
	}

	public int getTopSize() {
		if (topColumnArray == null) {
			return 0;
		}
		return topColumnArray.size();
	}

	public int getFreezeHeight() {
		int height = 0;
		// Hidden rows have height 0, so they add nothing; a freezeRowCount larger than the row
		// count makes get throw.
		for (int i = 0; i < freezeRowCount; i++) {
			height += rowArray.get(i).getHeight();
		}
		return height;
	}

	public int getFreezeWidth() {
		int width = 0;
		for (int i = 0; i < freezeColumnCount; i++) {
			width += columnArray.get(i).getWidth();
		}
		return width;
	}

	public CellSpan adjustSpan4Merge(CellSpan span) {
		// Grows the rectangle until no merged block is only partly inside it. Merged cells on the
		// top and bottom edges can extend top and bottom, then merged cells on the left and right
		// edges can extend left and right. If anything moved, the call recurses, because the new
		// edges may cut other blocks. Example: a block with its head at row 2, col 1, spanning 2
		// by 2, and span (left 2, top 3, right 2, bottom 3) gives top 2, then left 1, so the
		// result is (1, 2, 2, 3).
		int left = span.left, top = span.top, right = span.right, bottom = span.bottom;
		CellSpan enlarged = new CellSpan(-1, -1, -1, -1);
		for (int i = left; i <= right; i++) {
			if ((enlarged = enlargeSpan4Merge(top, i)) != null) {
				if (enlarged.top < top) {
					top = enlarged.top;
				}
			}
			if ((enlarged = enlargeSpan4Merge(bottom, i)) != null) {
				if (enlarged.bottom > bottom) {
					bottom = enlarged.bottom;
				}
			}
		}
		for (int i = top; i <= bottom; i++) {
			if ((enlarged = enlargeSpan4Merge(i, left)) != null) {
				if (enlarged.left < left) {
					left = enlarged.left;
				}
			}
			if ((enlarged = enlargeSpan4Merge(i, right)) != null) {
				if (enlarged.right > right) {
					right = enlarged.right;
				}
			}
		}

		enlarged = new CellSpan(left, top, right, bottom);
		if (!enlarged.equals(span)) {
			enlarged = adjustSpan4Merge(enlarged);
		}

		return enlarged;
	}

	private CellSpan enlargeSpan4Merge(int row, int col) {
		// For a merged head, the flags are the block's column and row counts; for any other merged
		// cell, they are the offsets back to the head. A cell that is not merged yields a one-cell
		// span, and null is returned only when getCell returns null.
		CellSpan span = new CellSpan(col, row, col, row);
		GridCell cell = (GridCell) getCell(row, col);
		if (cell == null) {
			return null;
		}
		if (cell.isMerged()) {
			if (cell.isMergedHead()) {
				span.setRight(col + cell.getColumnFlag() - 1);
				span.setBottom(row + cell.getRowFlag() - 1);
			} else {
				row -= cell.getRowFlag();
				col -= cell.getColumnFlag();
				cell = (GridCell) getCell(row, col);
				span.setSpan(col, row, col + cell.getColumnFlag() - 1, row + cell.getRowFlag() - 1);
			}
		}
		return span;
	}

	public int getMostBottom() {
		// With rows laid out end to end, the last row's bottom is the total height.
		if (rowArray.isEmpty()) {
			return 0;
		} else {
			GridRow row = rowArray.get(rowArray.size() - 1);
			return row.getBottom();
		}
	}

	public int getMostRight() {
		if (columnArray.isEmpty()) {
			return 0;
		} else {
			return columnArray.get(columnArray.size() - 1).getRight();
		}
	}

	public void addColumn(GridColumn column) {
		// Leaves go into columnArray in depth-first, left-to-right order, so a leaf's index
		// matches its order on screen.
		topColumnArray.add(column);
		if (column.hasChild()) {
			addNestedColumn(column, null, null);
		} else {
			addLeafColumn(column, null, null);
		}
	}

	private void addNestedColumn(GridColumn column, RefObject<Integer> refLeft, RefObject<Integer> refRight) {
		// left is taken from the first child and right from the last, and both are passed up
		// through the refs. A column with no children ends with left and right both -1 and width
		// 0.
		int left = -1, right = -1;
		for (int i = 0; i < column.size(); i++) {
			GridColumn child = column.getColumn(i);
			RefObject<Integer> refLeftBind = new RefObject<Integer>(0), refRightBind = new RefObject<Integer>(0);
			if (child.hasChild()) {
				this.addNestedColumn(child, refLeftBind, refRightBind);
			} else {
				this.addLeafColumn(child, refLeftBind, refRightBind);
			}
			if (left == -1) {
				left = refLeftBind.getValue().intValue();
			}
			right = refRightBind.getValue().intValue();
		}
		if (refLeft != null) {
			refLeft.setValue(left);
		}
		if (refRight != null) {
			refRight.setValue(right);
		}
		column.setLeft(left);
		column.setRight(right);
		column.setWidth(right - left);
	}

	private int addLeafColumn(GridColumn column, RefObject<Integer> refLeft, RefObject<Integer> refRight) {
		column.setModel(this);

		// A new leaf starts at the right edge of the current last leaf; for example, leaves of
		// widths 80 and 120 get lefts 0 and 80 and rights 80 and 200.
		int index = columnArray.size(), left = this.getMostRight();
		columnArray.add(column);
		column.setLeaf(true);
		column.setLeft(left);

		Double widthD = (double) column.getWidth();
		// The meta width is used only when its size type is 0 or 5 and the size is positive;
		// otherwise the column keeps its own width. The meta object must be a MetaGridColumn, or
		// the cast throws.
		DefSize size = ((MetaGridColumn) column.getMetaObject()).getWidth();
		if (size != null) {
			double wid = 0;
			switch (size.getSizeType()) {
			case 0:
			case 5:
				wid = size.getSize();
				break;
			default:
				break;
			}
			widthD = wid > 0 ? wid : widthD;
		}

		column.setWidth(widthD.intValue());
		column.setOrgWidth(widthD.intValue());
		column.setRight(left + widthD.intValue());

		if (refLeft != null) {
			refLeft.setValue(left);
		}
		if (refRight != null) {
			refRight.setValue(left + widthD.intValue());
		}

		// Every existing row gets a cell inserted at the leaf's index, which keeps cell indexes in
		// step with column indexes.
		for (GridRow row : this.rowArray) {
			row.addCell(index, new GridCell(this, row, column));
		}
		column.setIndex(index);

		leafIndexMap.put(column.getKey(), index);
		return index;
	}

	public void updateRowPosition(int startRow, int offset) {
		// A positive offset moves rows down and a negative one moves them up; rows before startRow
		// are not touched.
		for (int row = startRow, end = rowArray.size(); row < end; row++) {
			rowArray.get(row).offsetPosition(offset);
		}
	}

	public void updateColumnPosition(int startColumn, int offset) {
		for (int col = startColumn, end = columnArray.size(); col < end; col++) {
			columnArray.get(col).offsetPosition(offset);
		}
	}

	public int getColumnCount() {
		return columnArray.size();
	}

	public ArrayList<GridColumn> getColumnArray() {
		return columnArray;
	}

	public GridColumn getColumn(int col) {
		return columnArray.get(col);
	}

	public int addRow(int insertAt, int height) {
		// -1 or the current size appends the row. Any other value up to size + 1 inserts it there,
		// and a larger value adds nothing and returns -1. A height of 0 or less keeps the row's
		// own height. Example: with rows at 0-32 and 32-64, inserting at 1 with height 40 gives
		// the new row 32-72 and moves the old second row to 72-104.
		int index = -1;
		GridRow row = new GridRow(this);
		if (insertAt == -1 || insertAt == rowArray.size()) {
			index = rowArray.size();
			int bottom = this.getMostBottom();
			rowArray.add(row);
			row.setTop(bottom);
			int rowHeight = height > 0 ? height : row.getHeight();
			row.setHeight(rowHeight);
			row.setBottom(bottom + rowHeight);
		} else {
			if (insertAt <= rowArray.size() + 1) {
				rowArray.add(insertAt, row);
				index = insertAt;
				int top = 0;
				if (insertAt > 0) {
					top = rowArray.get(insertAt - 1).getBottom();
				}
				row.setTop(top);
				int rowHeight = height > 0 ? height : row.getHeight();
				row.setHeight(rowHeight);
				row.setBottom(top + rowHeight);
				this.updateRowPosition(insertAt + 1, rowHeight);
			}
		}
		return index;
	}

	public int getHideRowCount() {
		return this.hideRowCount;
	}

	public void setHideRowCount(int hideRowCount) {
		this.hideRowCount = hideRowCount;
	}

	public void setRowVisible(int row, boolean visible) {
		// Showing a row restores the height from its MetaGridRow, or DEFAULT_HEIGHT when that is
		// not positive, not the height it had before it was hidden. Hiding a row 32-72 sets its
		// height to 0 and moves the following rows up by 40.
		GridRow gridRow = rowArray.get(row);
		if (gridRow.isVisible() == visible) {
			return;
		}
		gridRow.setVisible(visible);
		int offset = 0;
		if (visible) {
			int height = ((MetaGridRow) gridRow.getMetaObject()).getRowHeight();
			height = (height > 0) ? height : GridRow.DEFAULT_HEIGHT;
			gridRow.setHeight(height);
			gridRow.setBottom(gridRow.getTop() + height);
			offset = height;
		} else {
			offset = gridRow.getTop() - gridRow.getBottom();
			gridRow.setHeight(0);
			gridRow.setBottom(gridRow.getTop());
		}
		this.updateRowPosition(row + 1, offset);
	}

	/**
	 * Only non-empty detail rows are sorted; every other row keeps its position. Sorting moves
	 * rows around, so their tops and bottoms are rebuilt end to end from 0.
	 */
	public void sort(int direction, int row) {
		List<GridRow> sortRows = new ArrayList<GridRow>();
		for (GridRow gridRow : this.rowArray) {
			if (gridRow.getRowType() == 2 && !gridRow.isEmptyRow()) {
				sortRows.add(gridRow);
			}
		}
		// direction and the row index are passed straight to the comparator.
		sortRows.sort(new GridRowCellComparator(this, direction, row));
		int k = 0;
		for (int i = 0; i < rowArray.size(); i++) {
			GridRow gridRow = rowArray.get(i);
			if (gridRow.getRowType() == 2 && !gridRow.isEmptyRow()) {
				// Each slot that held a sortable row takes the next sorted row, so every other row
				// keeps its index.
				rowArray.set(i, sortRows.get(k++));
			}
		}
		int top = 0;
		for (GridRow gridRow : this.rowArray) {
			gridRow.setTop(top);
			gridRow.setBottom(top + gridRow.getHeight());
			top += gridRow.getHeight();
		}
	}

	public void exchangeRow(int row1, int row2) {
		// Each row takes the other's top and bottom as they are, and the rows between the two are
		// not moved.
		GridRow gridRow1 = rowArray.get(row1);
		int top1 = gridRow1.getTop();
		int bottom1 = gridRow1.getBottom();

		GridRow gridRow2 = rowArray.get(row2);
		gridRow1.setTop(gridRow2.getTop());
		gridRow1.setBottom(gridRow2.getBottom());
		gridRow2.setTop(top1);
		gridRow2.setBottom(bottom1);

		Collections.swap(rowArray, row1, row2);
	}

	public void deleteRow(int row) {
		// Any negative index, or an empty model, makes this a no-op; otherwise the following rows
		// move up by the deleted row's height.
		if (rowArray.size() == 0) {
			return;
		}

		if (row == -1) {
			return;
		}

		if (row >= 0) {
			GridRow gridRow = rowArray.get(row);
			int height = gridRow.getHeight();
			rowArray.remove(row);
			this.updateRowPosition(row, -1 * height);
		}
	}

	public int getRowCount() {
		return rowArray.size();
	}

	public GridRow getRow(int row) {
		return rowArray.get(row);
	}

	public IGridCell getCell(int row, int col) {
		return rowArray.get(row).getCellAt(col);
	}

	public int getRowIndex(int start, int end, int y) {
		// Binary search over the inclusive range start..end; it relies on rows being ordered by
		// top. A row matches y when top <= y < bottom, so zero-height hidden rows never match.
		// Example: rows at 0-32, 32-64 and 64-96 with y = 40 and range 0..2 return 1 on the first
		// probe.
		if (end < start) {
			return -1;
		}

		int midIndex = (start + end) / 2;
		GridRow row = rowArray.get(midIndex);
		int top = row.getTop(), bottom = row.getBottom();

		if (top <= y && y < bottom) {
			return midIndex;
		}

		if (start == end) {
			return -1;
		}

		if (y < top) {
			midIndex--;
			if (midIndex < start) {
				midIndex = start;
			}
			return getRowIndex(start, midIndex, y);
		} else {
			midIndex++;
			if (midIndex > end) {
				midIndex = end;
			}
			return getRowIndex(midIndex, end, y);
		}
	}

	public int getLeafColumnIndex(int start, int end, int x) {
		if (end < start) {
			return -1;
		}
		// Apart from the end < start check, start and end are not used: every visible leaf is
		// scanned. Both edges are inclusive, so an x on a shared edge returns the left column.
		for (int i = 0; i < columnArray.size(); i++) {
			GridColumn column = columnArray.get(i);
			if (column.isVisible()) {
				int left = column.getLeft(), right = column.getRight();
				if (left <= x && x <= right) {
					return i;
				}
			}
		}
		return -1;
	}

	public int getTopColumnIndex(int start, int end, int x) {
		if (end < start) {
			return -1;
		}
		// Same scan as the leaf version, but over the top-level columns.
		for (int i = 0; i < topColumnArray.size(); i++) {
			GridColumn column = topColumnArray.get(i);
			if (column.isVisible()) {
				int left = column.getLeft(), right = column.getRight();
				if (left <= x && x <= right) {
					return i;
				}
			}
		}
		return -1;
	}

	public int getScrollWidth() {
		// Width of the part after the frozen columns; for example, with one frozen column and
		// columns at 0-80 and 80-200, the result is 200 - 80 = 120.
		int startX = 0, endX = 0;
		if (this.freezeColumnCount < columnArray.size()) {
			startX = this.columnArray.get(this.freezeColumnCount).getLeft();
		}
		if (!columnArray.isEmpty()) {
			endX = columnArray.get(columnArray.size() - 1).getRight();
		}
		return endX - startX;
	}

	public int getScrollHeight() {
		int startY = 0, endY = 0;
		if (this.freezeRowCount < rowArray.size()) {
			startY = this.rowArray.get(this.freezeRowCount).getTop();
		}
		if (!rowArray.isEmpty()) {
			endY = this.rowArray.get(this.rowArray.size() - 1).getBottom();
		}
		return endY - startY;
	}

	public void checkRowValid(IndexRange range) {
		if (checkRowIndex(range.getFrom()) && checkRowIndex(range.getTo())) {
			range.setValid(true);
		} else {
			range.setValid(false);
		}
	}

	public void setRowHeight(int rowIndex, int height) {
		GridRow row = rowArray.get(rowIndex);
		// GridRow.setHeight returns the change in height, which is 0 for a hidden row, so later
		// rows move only when a visible row is resized.
		int offsetY = row.setHeight(height);
		this.updateRowPosition(rowIndex + 1, offsetY);
	}

	public void setColumnWidth(int colIndex, int width) {
		GridColumn column = columnArray.get(colIndex);
		// The value returned by setWidth is the shift applied to the following columns; then the
		// parent spans are rebuilt from the leaves.
		int offsetX = column.setWidth(width);
		this.updateColumnPosition(colIndex + 1, offsetX);
		this.computeParentColumnPosition();
	}

	public void updateColumnPosition(int colIndex, boolean incr) {
		GridColumn column = columnArray.get(colIndex);
		// Shifts the following columns by this column's last width, down when incr is true and up
		// otherwise; the parent spans are rebuilt afterwards.
		int offsetX = column.getLastWidth();
		offsetX = incr ? offsetX : offsetX * -1;
		this.updateColumnPosition(colIndex + 1, offsetX);
		this.computeParentColumnPosition();
	}

	/*
	 * 假定column宽度已经设置过，计算父column的左右坐标
	 */
	private void computeParentColumnPosition() {
		// Depths run from topDeep - 1 down to 1, so deeper parents are recomputed before the
		// parents that contain them.
		this.calcDeep();
		for (int d = topDeep - 1; d > 0; d--) {
			int colCount = topColumnArray.size();
			for (int i = 0; i < colCount; i++) {
				GridColumn column = topColumnArray.get(i);
				computeColumn(column, d);
			}
		}
	}

	private void computeColumn(GridColumn column, int targetDeep) {
		// Recurses down to the columns at targetDeep. A column with children there takes its span
		// from its first child's left to its last child's right. Any column at that depth,
		// including a leaf, is hidden when its width is 0 and shown otherwise.
		if (column.getDeep() == targetDeep) {
			int size;
			if ((size = column.size()) > 0) {
				GridColumn firstChild = column.getColumn(0);
				GridColumn lastChild = column.getColumn(size - 1);
				int left = firstChild.getLeft(), right = lastChild.getRight();
				column.setLeft(left);
				column.setRight(right);
				column.setWidth(right - left);
			}
			if (column.getWidth() == 0) {
				column.setVisible(false);
			} else {
				column.setVisible(true);
			}
		} else {
			for (int i = 0; i < column.size(); i++) {
				computeColumn(column.getColumn(i), targetDeep);
			}
		}
	}

	public void calcDeep() {
		// topDeep is only ever raised from the leaves' depths, never lowered, not even by
		// clearAll.
		for (int i = 0; i < columnArray.size(); i++) {
			int deep = getColumn(i).getDeep();
			if (deep > topDeep) {
				topDeep = deep;
			}
		}
	}

	public int getDeep() {
		return topDeep;
	}

	public int getLeafColumnIndex(String key) {
		return leafIndexMap.get(key);
	}

	public boolean contains(String key) {
		return leafIndexMap.containsKey(key);
	}

	public IGridColumn getColumn(String key) {
		// Linear scan by key that returns null when nothing matches; it does not use leafIndexMap.
		for (int i = 0; i < columnArray.size(); i++) {
			IGridColumn column = columnArray.get(i);
			if (column.getKey().equals(key)) {
				return column;
			}
		}
		return null;
	}

	public int hitTestColumn(GridColumn column, int x, int y, int top) {
		// Header levels are 30 pixels tall. A parent takes one level, and a leaf stretches from
		// its own depth down to topDeep; for example, with topDeep 2, a leaf at depth 1 is (2 - 1
		// + 1) * 30 = 60 tall. Each test excludes the top and left edges and includes the bottom
		// and right ones. On a miss, the children are tried in order, one level lower.
		int headerContentHeight = 30;
		int cellHeight = 0;
		if (column.hasChild()) {
			cellHeight = headerContentHeight;
		} else {
			cellHeight = (topDeep - column.getDeep() + 1) * headerContentHeight;
		}
		int bottom = top + cellHeight;
		int findIndex = -1;
		if ((y > top && y <= bottom) && (x > column.getLeft() && x <= column.getRight())) {
			findIndex = column.getIndex();
		}

		int newTop = top + cellHeight;
		if (findIndex == -1) {
			if (column.getColumnArray().size() > 0) {
				List<GridColumn> columns = column.getColumnArray();
				int cnt = columns.size();
				for (int i = 0; i < cnt; i++) {
					findIndex = hitTestColumn(columns.get(i), x, y, newTop);
					if (findIndex != -1) {
						break;
					}
				}
			}
		}
		return findIndex;
	}

}
