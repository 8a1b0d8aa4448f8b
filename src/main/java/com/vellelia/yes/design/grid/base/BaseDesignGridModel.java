/*
 * Keeps a design grid's rows and its tree of columns in step, and maps pixel positions and merge
 * selections onto them. Top-level columns live in columnArray, header columns in display order in
 * leafColumnArray, and a listener on leafColumnArray keeps realColumnArray holding only columns
 * without children, in left-to-right order, for content hit tests. addColumn, removeColumn and
 * swapColumn apply each change both to leafColumnArray and to every row's cells at the same leaf
 * offset, then recompute header depth before layout. Rows are stacked by height, and
 * updateRowPosition refreshes their top and bottom after structural changes, which the binary
 * search in getRowIndex relies on. Merges are stored in the cells themselves: a head cell holds
 * the span size, and every other covered cell holds its offset from the head.
 */
package com.vellelia.yes.design.grid.base;

import com.vellelia.yes.design.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yes.design.grid.model.ColumnSpan;
import com.vellelia.yes.design.grid.model.CustomPropertyInfo;
import com.vellelia.yes.design.grid.model.IInDesignGridModelListener;
import com.vellelia.yes.design.util.ColumnIDUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class BaseDesignGridModel<R extends BaseDesignGridRow, C extends BaseDesignGridColumn> {

	/**
	 * Top-level columns only, left to right; nested columns are reached through each column's
	 * children.
	 */
	private ObservableList<C> columnArray = FXCollections.observableArrayList();
	/**
	 * Header columns in display order; it can also hold parent columns, since addChildColumn
	 * inserts a child right after its parent without removing the parent. Every add or remove here
	 * triggers the listener set up in the constructor.
	 */
	private ObservableList<C> leafColumnArray = FXCollections.observableArrayList();

	/**
	 * Content columns: columns without children, kept in order by the leafColumnArray listener and
	 * read by the pixel-to-column lookups.
	 */
	private ArrayList<C> realColumnArray = null;

	/**
	 * Rows stacked top to bottom; addRow sizes each row's cells to the leaf column count.
	 */
	private ArrayList<R> rowArray = null;
	/**
	 * Deepest header level over all top-level columns, set by calcColumnDeep and passed to
	 * calcLayout; getLeafColumnHeaderIndex uses it to find where the 30-pixel header bands end.
	 */
	private int maxColumnDeep = 1;
	private String key = "";
	private String caption = "";

	/**
	 * removeAllColumns and fireDataChanged dereference this without a null check, so setListener
	 * must run before either is called.
	 */
	private IInDesignGridModelListener listener = null;

	public BaseDesignGridModel() {
		leafColumnArray.addListener(new ListChangeListener<C>() {

			@Override
			public void onChanged(Change<? extends C> c) {
				// A single change may hold several ranges, so each range is handled in turn.
				while (c.next()) {
					if (c.wasRemoved()) {
						for (C item : c.getRemoved()) {
							// ArrayList.remove(Object) ignores items that are not present, so
							// removing a parent header that was never a content column does
							// nothing.
							realColumnArray.remove(item);
						}
					} else if (c.wasAdded()) {
						for (C column : c.getAddedSubList()) {
							BaseDesignGridColumn parent = column.getParent();
							// The parent's slot is read before the parent is removed, so a child
							// added under a column that was itself a content column takes over
							// that slot. Example: realColumnArray [A, B] and B gets child B1:
							// index 1, B removed, B1 inserted at 1, giving [A, B1].
							int index = realColumnArray.indexOf(parent);
							while (parent != null) {
								// A column with a child is no longer a content column, so its
								// direct parent is taken out of realColumnArray.
								realColumnArray.remove(column.getParent());
								parent = parent.getParent();
							}

							// Prevents the same column from being listed twice.
							if (realColumnArray.contains(column)) {
								continue;
							}

							// The parent was not a content column, so the position comes from an
							// earlier sibling or, for a top-level column, from the preceding
							// top-level column.
							if (index == -1) {
								if (column.getParent() != null) {
									// a nested column goes after the last leaf of the sibling before it
									List<C> siblings = getLastLeafColumns((C) column.getParent());
									int pos = siblings.indexOf(column);
									if (pos > 0) {
										// Example: B has children B1 and B2 and realColumnArray is
										// [A, B1]; adding B2 gives pos 1, so index is indexOf(B1)
										// + 1 = 2 and the result is [A, B1, B2].
										index = realColumnArray.indexOf(siblings.get(pos - 1)) + 1;
									}
								}
								// A nested column is not in columnArray, so curIndex is -1 and the
								// sibling-based index is kept.
								int curIndex = columnArray.indexOf(column);

								if (curIndex == 0) {
									index = 0;
								} else if (curIndex > 0) {
									// insert after the last leaf of the preceding top-level column
									BaseDesignGridColumn preColumn = columnArray.get(curIndex - 1);
									while (preColumn.hasChild()) {
										preColumn = preColumn.get(preColumn.size() - 1);
									}

									// If the preceding leaf is not listed, indexOf returns -1 and
									// the column is inserted at position 0.
									index = realColumnArray.indexOf(preColumn) + 1;
								}
							}

							// A column that is not top level and has no listed parent or earlier
							// sibling gets an index of -1 and is appended at the end.
							if (index == -1) {
								realColumnArray.add(column);
							} else {
								realColumnArray.add(index, column);
							}
						}
					}
				}
			}
		});
		// The listener only fires on changes to leafColumnArray, and nothing is added to it inside
		// the constructor, so creating these lists after registration is enough.
		realColumnArray = new ArrayList<C>();
		rowArray = new ArrayList<R>();
	}

	public void setListener(IInDesignGridModelListener listener) {
		this.listener = listener;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	/*
	 * Row Operator
	 */
	public int addRow(int index, R row) {
		int newIndex = -1;
		// The row gets one cell per leaf column before it is positioned, so it matches the
		// existing rows.
		row.ensureCells(this.getLeafColumnCount());
		if (index == -1) {
			// Appending stacks the row under the current last row without restacking the others.
			int mostBottom = this.getMostBottom();
			newIndex = rowArray.size();
			row.setTop(mostBottom);
			row.setBottom(mostBottom + row.getHeight());
			rowArray.add(row);
		} else {
			int prevBottom = 0;
			if (index > 0) {
				R prevRow = rowArray.get(index - 1);
				prevBottom = prevRow.getBottom();
			}
			// Example: rows of height 20 and 30, inserting a row of height 10 at index 1: it gets
			// top 20 and bottom 30, then updateRowPosition moves the old second row to 30..60.
			row.setTop(prevBottom);
			row.setBottom(prevBottom + row.getHeight());
			rowArray.add(index, row);
			newIndex = index;

			this.updateRowPosition();
		}
		return newIndex;
	}

	/**
	 * Unlike addRow, ensureCells is not called, so the row's cells are used as given.
	 */
	public void addRowNotEmpty(R row) {
		int mostBottom = this.getMostBottom();
		row.setTop(mostBottom);
		row.setBottom(mostBottom + row.getHeight());
		rowArray.add(row);
	}

	/**
	 * Restacks every row from 0 by height. Example: heights 20 and 30 give tops 0 and 20 and
	 * bottoms 20 and 50.
	 */
	public void updateRowPosition() {
		int pos = 0;
		int size = rowArray.size();
		for (int i = 0; i < size; i++) {
			R row = rowArray.get(i);
			row.setTop(pos);
			row.setBottom(pos + row.getHeight());
			pos += row.getHeight();
		}
	}


	public int getRowCount() {
		return rowArray.size();
	}

	public R getRowAt(int index) {
		return rowArray.get(index);
	}


	public void removeRow(int index) {
		rowArray.remove(index);

		// Rows below the removed one move up when the rows are restacked.
		this.updateRowPosition();
	}

	/*
	 * Column Operator
	 */
	private void insertLeafColums(int index, List<C> leafColumns) {
		// Each single add fires the listener on its own, so realColumnArray placement of a later
		// column already sees the earlier ones from the same list.
		if (index == -1) {
			Iterator<C> it = leafColumns.iterator();
			C column = null;
			while (it.hasNext()) {
				column = it.next();
				leafColumnArray.add(column);
			}
		} else {
			int i = 0;
			Iterator<C> it = leafColumns.iterator();
			C column = null;
			while (it.hasNext()) {
				column = it.next();
				leafColumnArray.add(index + i, column);
				i++;
			}
		}
	}

	private String getDefaultColumnID() {
		int size = columnArray.size();
		// The ID comes from the count of top-level columns before the new column is added, so
		// appending to three columns uses toColumnID(3).
		String name = ColumnIDUtil.toColumnID(size);
		return name;
	}

	public int addColumn(int index, C column) {
		int newIndex = -1;

		String defaultID = this.getDefaultColumnID();
		// Any key or caption already on the column is overwritten with the default ID.
		column.setKey(defaultID);
		column.setCaption(defaultID);

		if (index == -1) {
			newIndex = columnArray.size();
			columnArray.add(column);

			int leafCount = column.calcLeafCount();

			int size = rowArray.size();
			for (int i = 0; i < size; i++) {
				R row = rowArray.get(i);
				// Every row grows by the new column's leaf count at its tail.
				row.insertTail(leafCount);
			}
			ArrayList<C> leafColumns = new ArrayList<C>();
			column.getAllLeafColumn(leafColumns);

			this.insertLeafColums(-1, leafColumns);
		} else {
			columnArray.add(index, column);
			int leafCount = column.calcLeafCount();

			newIndex = index;
			int fromIndex = 0;
			// The cell offset is the leaf total of the top-level columns before index. Example:
			// leaf counts 1 and 3 before index 2 give fromIndex 4.
			for (int i = 0; i < index; i++) {
				C topColumn = columnArray.get(i);
				fromIndex += topColumn.getLeafCount();
			}

			ArrayList<C> leafColumns = new ArrayList<C>();
			column.getAllLeafColumn(leafColumns);

			this.insertLeafColums(fromIndex, leafColumns);

			int size = rowArray.size();
			for (int i = 0; i < size; i++) {
				R row = rowArray.get(i);
				row.insertAt(fromIndex, leafCount);
			}
		}
		// Depth is computed first because calcColumnLayout passes maxColumnDeep to each column.
		this.calcColumnDeep();
		this.calcColumnLayout();
		return newIndex;
	}

	public void calcColumnLayout() {
		int pos = 0;
		int size = columnArray.size();
		for (int i = 0; i < size; i++) {
			C column = columnArray.get(i);
			// pos accumulates what calcLayout returns, so each top-level column is laid out from
			// the offset left by those before it.
			pos += column.calcLayout(pos, maxColumnDeep);
		}
	}

	public void calcColumnDeep() {
		// Starts at 0, not the field's initial 1, so a model with no columns reports depth 0.
		maxColumnDeep = 0;
		int size = columnArray.size();
		for (int i = 0; i < size; i++) {
			C column = columnArray.get(i);
			this.maxColumnDeep = Math.max(this.maxColumnDeep, column.calcColumnDeep(0));
		}
	}

	public int getMaxColumnDeep() {
		return maxColumnDeep;
	}

	public int getColumnCount() {
		return this.columnArray.size();
	}

	public void removeColumn(int index) {
		C column = columnArray.get(index);
		// The column is removed first; the columns before index keep their places, so the offset
		// sum below is unchanged.
		columnArray.remove(index);

		int leafCount = column.getLeafCount();

		int fromIndex = 0;
		for (int i = 0; i < index; i++) {
			C topColumn = columnArray.get(i);
			fromIndex += topColumn.getLeafCount();
		}

		int size = rowArray.size();
		for (int i = 0; i < size; i++) {
			R row = rowArray.get(i);
			// Each row drops the removed column's cells, starting at its first leaf offset.
			row.removeAt(fromIndex, leafCount);
		}
		this.removeLeafColumn(fromIndex, leafCount);
		this.calcColumnDeep();
		this.calcColumnLayout();
	}

	private void removeLeafColumn(int fromIndex, int count) {
		for (int i = 0; i < count; i++) {
			// The same index is removed each time because every removal shifts the next entry into
			// it.
			leafColumnArray.remove(fromIndex);
		}
	}

	/**
	 * Returns the leaf offset and width of a column. Example: top-level leaf counts 2 and 3, and a
	 * nested column under the second with one leaf to its left inside that parent, gives x = 5 + 1
	 * = 6 and xSpan equal to the column's own leaf count.
	 */
	public ColumnSpan calcLeafSpan(int topIndex, C column) {
		ColumnSpan span = new ColumnSpan();
		if (column.getParent() != null) {
			C topParent = (C) column.getTopParent();
			int fromIndex = 0;
			for (int i = 0; i < topIndex; i++) {
				C tmpColumn = columnArray.get(i);
				fromIndex += tmpColumn.getLeafCount();
			}

			fromIndex += topParent.calcLeftLeafCount(column);

			int leafCount = column.getLeafCount();
			span.setX(fromIndex);
			span.setXSpan(leafCount);
		} else {
			int leafCount = column.getLeafCount();

			int fromIndex = 0;
			for (int i = 0; i < topIndex; i++) {
				C tmpColumn = columnArray.get(i);
				fromIndex += tmpColumn.getLeafCount();
			}

			span.setX(fromIndex);
			span.setXSpan(leafCount);
		}
		return span;
	}

	public ColumnSpan calcLeafSpan(int topIndex) {
		return calcLeafSpan(topIndex, columnArray.get(topIndex));
	}

	public ColumnSpan calcLeafSpan(C column) {
		// If the column or its top parent is not in columnArray, topIndex is -1 and the summing
		// loop in calcLeafSpan runs zero times.
		int topIndex = -1;
		if (column.getParent() != null) {
			topIndex = this.columnArray.indexOf(column.getTopParent());
		} else {
			topIndex = this.columnArray.indexOf(column);
		}
		return calcLeafSpan(topIndex, column);
	}

	/**
	 * A null span is computed from the column. Only the rows' cells are removed here; the column
	 * lists are not touched.
	 */
	public void removeColumn(C column, ColumnSpan span) {
		if (span == null) {
			span = this.calcLeafSpan(column);
		}
		int fromIndex = span.getX();
		int leafCount = span.getXSpan();

		if (column.getParent() != null) {
			int size = rowArray.size();
			for (int i = 0; i < size; i++) {
				R row = rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		} else {
			int size = rowArray.size();
			for (int i = 0; i < size; i++) {
				R row = rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		}
	}


	public C getColumnAt(int index) {
		return columnArray.get(index);
	}

	public int getLeafColumnCount() {
		return leafColumnArray.size();
	}

	public C getLeafColumn(int index) {
		return leafColumnArray.get(index);
	}

	public BaseDesignGridCell getCell(int rowIndex, int columnIndex) {
		return rowArray.get(rowIndex).get(columnIndex);
	}

	/**
	 * Width up to the right edge of the last leafColumnArray entry; 0 when there are no columns.
	 */
	public int getScrollWidth() {
		int tmpLeft = 0;
		int tmpRight = 0;

		if (!this.leafColumnArray.isEmpty()) {
			tmpRight = leafColumnArray.get(leafColumnArray.size() - 1).getRight();
		}
		return tmpRight - tmpLeft;
	}

	public int getScrollHeight() {
		int tmpTop = 0;
		int tmpBottom = 0;

		if (!rowArray.isEmpty()) {
			tmpBottom = rowArray.get(rowArray.size() - 1).getBottom();
		}
		return tmpBottom - tmpTop;
	}

	/**
	 * Bottom of the last row, which addRow uses as the next row's top; 0 when there are no rows.
	 */
	public int getMostBottom() {
		if (rowArray.isEmpty()) {
			return 0;
		}
		return rowArray.get(rowArray.size() - 1).getBottom();
	}

	public int getMostRight() {
		if (leafColumnArray.isEmpty()) {
			return 0;
		}
		return leafColumnArray.get(leafColumnArray.size() - 1).getRight();
	}

	/**
	 * Recursive binary search over rows by pixel distance; rows must be stacked in ascending
	 * order. Example: rows 0..20, 20..50 and 50..60 with distance 55 and range 0..2: mid 1 misses
	 * below, so the search moves to 2..2 and returns 2.
	 */
	public int getRowIndex(int begin, int end, int rowDistance) {
		if (end < begin) {
			return -1;
		}
		int mid = (begin + end) / 2;
		R row = rowArray.get(mid);
		if (row.getTop() <= rowDistance && rowDistance < row.getBottom()) {
			return mid;
		} else if (begin == end) {
			return -1;
		} else if (rowDistance < row.getTop()) {
			// Clamps the next bound so the range never starts before begin.
			if (--mid < begin) {
				mid = begin;
			}
			return getRowIndex(begin, mid, rowDistance);
		} else {
			if (++mid > end) {
				mid = end;
			}
			return getRowIndex(mid, end, rowDistance);
		}
	}


	/**
	 * Binary search over realColumnArray by pixel distance, with -1 for a miss or an empty range.
	 */
	public int getContentColumnIndex(int begin, int end, int columnDistance) {
		if (end < begin) {
			return -1;
		}
		int mid = (begin + end) / 2;
		C column = realColumnArray.get(mid);
		if (column.getLeft() <= columnDistance && columnDistance < column.getRight()) {
			return mid;
		} else if (begin == end) {
			return -1;
		} else if (columnDistance < column.getLeft()) {
			if (--mid < begin) {
				mid = begin;
			}
			return getContentColumnIndex(begin, mid, columnDistance);
		} else {
			if (++mid > end) {
				mid = end;
			}
			// The right half is answered by getLeafColumnIndex, which scans all of
			// realColumnArray, so the result is still an index into realColumnArray.
			return getLeafColumnIndex(mid, end, columnDistance);
		}
	}

	public void setLeafColumnWidth(int index, int width) {
		C column = leafColumnArray.get(index);
		column.setWidth(width);
		// Every column is laid out again, because a change in width shifts all columns to its
		// right.
		this.calcColumnLayout();
	}

	public void setRowHeight(int index, int height) {
		R row = rowArray.get(index);
		row.setHeight(height);
		this.updateRowPosition();
	}


	/**
	 * Grows the selection in place until no merged block crosses its border. The top and bottom
	 * edges are checked across its columns and the left and right edges down its rows, and each
	 * check widens the bounds to the merged block found there. Example: selecting rows 1..2 and
	 * columns 1..2 when cell (2, 2) heads a 2x2 merge pushes bottom and right to 3.
	 */
	public void adjustCellSpan4Merge(CellSpan cellSpan) {
		int left = cellSpan.getLeft();
		int top = cellSpan.getTop();
		int right = cellSpan.getRight();
		int bottom = cellSpan.getBottom();

		int rowIndex = -1;
		int columnIndex = -1;
		CellSpan workCellSpan = new CellSpan(-1, -1, -1, -1);
		CellID cell = new CellID(-1, -1);
		for (columnIndex = cellSpan.left; columnIndex <= cellSpan.right; columnIndex++) {
			cell.columnIndex = columnIndex;
			cell.rowIndex = cellSpan.top;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null && workCellSpan.top < top) {
				top = workCellSpan.top;
			}
			cell.rowIndex = cellSpan.bottom;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null && workCellSpan.bottom > bottom) {
				bottom = workCellSpan.bottom;
			}
		}

		for (rowIndex = cellSpan.top; rowIndex <= cellSpan.bottom; rowIndex++) {
			cell.rowIndex = rowIndex;
			cell.columnIndex = cellSpan.left;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null && workCellSpan.left < left) {
				left = workCellSpan.left;
			}
			cell.columnIndex = cellSpan.right;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null && workCellSpan.right > right) {
				right = workCellSpan.right;
			}
		}

		// repeat until the span no longer grows
		CellSpan oldSpan = new CellSpan(cellSpan.left, cellSpan.top, cellSpan.right, cellSpan.bottom);
		cellSpan.setSpan(left, top, right, bottom);
		if (!oldSpan.equals(cellSpan)) {
			// The widened border can cross other merged blocks, so the method repeats until a pass
			// leaves the span unchanged.
			this.adjustCellSpan4Merge(cellSpan);
		}
	}

	/**
	 * Returns the merged block containing a cell, a 1x1 span for an unmerged cell, or null if
	 * getCell returns null. For a head cell, the row and column flags are the block's size.
	 */
	public CellSpan enlargeSpan4Merge(int rowIndex, int columnIndex) {
		CellSpan cellSpan = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
		BaseDesignGridCell cell = this.getCell(rowIndex, columnIndex);
		if (cell == null) {
			return null;
		}
		if (cell.isMerged()) {
			if (cell.isMergedHead()) {
				columnIndex += cell.getColumnFlag() - 1;
				rowIndex += cell.getRowFlag() - 1;
				cellSpan.setRight(columnIndex);
				cellSpan.setBottom(rowIndex);
			} else {
				// non-head cells store their offset from the head cell
				int headRowIndex = rowIndex - cell.getRowFlag();
				int headColumnIndex = columnIndex - cell.getColumnFlag();
				// Example: a head at row 2, column 3 with rowFlag 2 and columnFlag 3 covers rows
				// 2..3 and columns 3..5; cell (3, 4) stores offsets 1 and 1, leading back to that
				// head.
				cell = this.getCell(headRowIndex, headColumnIndex);
				cellSpan.setSpan(headColumnIndex, headRowIndex, headColumnIndex + cell.getColumnFlag() - 1,
						headRowIndex + cell.getRowFlag() - 1);
			}
		}
		return cellSpan;
	}

	public void setText(int rowIndex, int columnIndex, String text) {
		rowArray.get(rowIndex).get(columnIndex).setText(text);
	}

	public String getText(int rowIndex, int columnIndex) {
		return rowArray.get(rowIndex).get(columnIndex).getText();
	}

	public void setKey(int rowIndex, int columnIndex, String key) {
		rowArray.get(rowIndex).get(columnIndex).setKey(key);
	}

	public boolean checkRowIndex(int index) {
		return (index >= 0 && index < rowArray.size());
	}

	public boolean checkColumnIndex(int index) {
		return (index >= 0 && index < leafColumnArray.size());
	}

	public void merge(int left, int top, int right, int bottom) {
		// Bounds are inclusive, so left 1 and right 3 give a column span of 3.
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;
		this.mergeSpan(top, left, rowSpan, columnSpan);
	}

	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {
		BaseDesignGridCell cell = this.getCell(rowIndex, columnIndex);

		// Every cell in the area is unmarked before the new block is written over it.
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				cell = this.getCell(rowIndex + i, columnIndex + j);
				cell.setMerged(false);
			}
		}

		cell = this.getCell(rowIndex, columnIndex);
		cell.setMerged(true);
		cell.setMergedHead(true);
		// The head stores the block size; every other cell stores its offset from the head, which
		// enlargeSpan4Merge reads back.
		cell.setRowFlag(rowSpan);
		cell.setColumnFlag(columnSpan);

		BaseDesignGridCell beenMergedCell = null;
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				beenMergedCell = this.getCell(i + rowIndex, j + columnIndex);
				if (i != 0 || j != 0) {
					beenMergedCell.setMerged(true);
					beenMergedCell.setMergedHead(false);
					beenMergedCell.setRowFlag(i);
					beenMergedCell.setColumnFlag(j);
				}
			}
		}
	}

	public void split(int left, int top, int right, int bottom) {
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;
		this.splitSpan(top, left, rowSpan, columnSpan);
	}

	/**
	 * Only the merged flag is cleared; the row and column flags stay, but enlargeSpan4Merge reads
	 * them only when isMerged is true.
	 */
	public void splitSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {
		BaseDesignGridCell cell = this.getCell(rowIndex, columnIndex);

		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				cell = this.getCell(rowIndex + i, columnIndex + j);
				cell.setMerged(false);
			}
		}

	}

	/**
	 * Swaps two blocks of leafColumnArray that must not overlap. Example: [0, F1, F2, 3, 4, S1,
	 * S2, S3] with blocks at 1 (span 2) and 5 (span 3) becomes [0, S1, S2, S3, 3, 4, F1, F2].
	 */
	public void swapLeaf(int sourceIndex, int sourceSpan, int targetIndex, int targetSpan) {
		int firstIndex = -1;
		int firstSpan = -1;
		int secondIndex = -1;
		int secondSpan = -1;

		if (sourceIndex > targetIndex) {
			firstIndex = targetIndex;
			firstSpan = targetSpan;
			secondIndex = sourceIndex;
			secondSpan = sourceSpan;
		} else {
			firstIndex = sourceIndex;
			firstSpan = sourceSpan;
			secondIndex = targetIndex;
			secondSpan = targetSpan;
		}

		Object[] sv = new Object[secondSpan];
		// The higher block is removed first, so the lower block's indices stay valid.
		for (int i = 0; i < secondSpan; i++) {
			sv[i] = leafColumnArray.get(secondIndex);
			leafColumnArray.remove(secondIndex);
		}

		Object[] fv = new Object[firstSpan];
		for (int i = 0; i < firstSpan; i++) {
			fv[i] = leafColumnArray.get(firstIndex);
			leafColumnArray.remove(firstIndex);
		}

		for (int i = 0; i < secondSpan; i++) {
			leafColumnArray.add(firstIndex + i, (C) sv[i]);
		}

		// Reinserting the lower block shifts the higher position by the difference in block sizes.
		// In the example, 5 + (3 - 2) = 6.
		int adjustSecondIndex = secondIndex + (secondSpan - firstSpan);
		for (int i = 0; i < firstSpan; i++) {
			leafColumnArray.add(adjustSecondIndex + i, (C) fv[i]);
		}
	}

	public void swapColumn(int sourceIndex, int targetIndex) {
		C sourceColumn = columnArray.get(sourceIndex);
		C targetColumn = columnArray.get(targetIndex);

		// Both spans are measured from the old order, before columnArray is changed.
		ColumnSpan sourceSpan = this.calcLeafSpan(sourceIndex, sourceColumn);
		ColumnSpan targetSpan = this.calcLeafSpan(targetIndex, targetColumn);
		// columnArray is swapped before swapLeaf, so the listener, which places re-added content
		// columns by their position in columnArray, sees the new order.
		columnArray.set(sourceIndex, targetColumn);
		columnArray.set(targetIndex, sourceColumn);
		int sourceCellIndex = sourceSpan.getX();
		int sourceCellSpan = sourceSpan.getXSpan();

		int targetCellIndex = targetSpan.getX();
		int targetCellSpan = targetSpan.getXSpan();
		this.swapLeaf(sourceCellIndex, sourceCellSpan, targetCellIndex, targetCellSpan);
		int size = rowArray.size();
		for (int i = 0; i < size; i++) {
			R row = rowArray.get(i);
			// Each row's cells are swapped with the same offsets and spans as the leaf columns, so
			// the cells stay under their columns.
			row.swap(sourceCellIndex, sourceCellSpan, targetCellIndex, targetCellSpan);
		}
		this.calcColumnLayout();
	}

	public void swapRow(int sourceIndex, int targetIndex) {
		R sourceRow = rowArray.get(sourceIndex);
		R targetRow = rowArray.get(targetIndex);
		rowArray.set(sourceIndex, targetRow);
		rowArray.set(targetIndex, sourceRow);
		// Both rows change places, so their top and bottom values are recomputed.
		this.updateRowPosition();
	}

	public void removeAllRows() {
		// Unlike removeAllColumns, this sends no notification to the listener.
		rowArray.clear();
	}

	public void removeAllColumns() {
		columnArray.clear();
		leafColumnArray.clear();
		realColumnArray.clear();
		listener.fireSchemaChanged();
	}

	public void fireDataChanged() {
		listener.fireDataChanged();
	}

	/**
	 * Created lazily on the first addCustomPropInfo call.
	 */
	private ArrayList<CustomPropertyInfo> customPropInfoList = null;

	public void addCustomPropInfo(CustomPropertyInfo desc) {
		if (customPropInfoList == null) {
			customPropInfoList = new ArrayList<CustomPropertyInfo>();
		}
		customPropInfoList.add(desc);
	}

	public ArrayList<CustomPropertyInfo> getCustomPropInfoList() {
		// Returns null until a property has been added; otherwise the list itself is returned, not
		// a copy.
		return this.customPropInfoList;
	}

	/**
	 * Linear search row by row; returns the first position that holds the cell, or null if no row
	 * holds it.
	 */
	public CellID getCellID(BaseDesignGridCell cell) {
		int rowIndex = 0;
		for (R row : rowArray) {
			int columnIndex = row.indexOf(cell);
			if (columnIndex > -1) {
				CellID cellPos = new CellID(rowIndex, columnIndex);
				return cellPos;
			}
			rowIndex++;
		}
		return null;
	}

	public C addChildColumn(C parentColumn) {
		BaseDesignGridColumn childColumn = new BaseDesignGridColumn();
		parentColumn.addColumn(-1, childColumn);
		// The child goes right after its parent in leafColumnArray; the listener then puts it in
		// realColumnArray in place of, or after, its parent's content columns.
		int index = leafColumnArray.indexOf(parentColumn) + 1;
		leafColumnArray.add(index, (C) childColumn);
		this.calcColumnDeep();
		// Adding a child can make the tree deeper, so depth and then layout are recomputed.
		this.calcColumnLayout();
		return (C) childColumn;
	}


	/**
	 * Counts the columns without children under each top-level column; a top-level column without
	 * children counts as 1.
	 */
	public int getContentColumnCount() {
		int realColumnCount = 0;
		for (C column : this.columnArray) {
			List<C> list = this.getLastLeafColumns(column);
			realColumnCount += list.size();
		}
		return realColumnCount;
	}

	public List<C> getLastLeafColumns(C column) {
		List<C> list = new ArrayList<C>();
		this.calcLastLeafColumns(column, list);
		return list;
	}

	/**
	 * Depth-first in child order, so the result is the left-to-right order of the bottom-level
	 * columns.
	 */
	private void calcLastLeafColumns(C parent, List<C> list) {
		if (!parent.hasChild()) {
			list.add(parent);
			return;
		}
		int size = parent.size();
		for (int i = 0; i < size; i++) {
			C column = (C) parent.get(i);
			this.calcLastLeafColumns(column, list);
		}
	}


	public int indexOfColumn(Object column) {
		return columnArray.indexOf(column);
	}


	public int indexOfLeafColumn(Object column) {
		return leafColumnArray.indexOf(column);
	}

	public C getLeafColumnForHeader(int index) {
		return leafColumnArray.get(index);
	}


	/**
	 * Maps a header pixel to a leafColumnArray index, with the first match in list order winning.
	 * Header rows are 30 pixels high. A column without children matches on x alone, while a parent
	 * matches only when y falls strictly inside its own band. Example: a parent at depth 2 owns
	 * 30..60, so y 45 hits it but y 30 does not.
	 */
	public int getLeafColumnHeaderIndex(int x, int y) {
		boolean needCalcLeaf = true;
		// Below the header area any column containing x matches, whatever its depth.
		if (y >= maxColumnDeep * 30) {
			needCalcLeaf = false;
		}
		int index = 0;
		for (C column : leafColumnArray) {
			int curDeep = column.getDeep();

			int y1 = 30 * (curDeep - 1);
			int y2 = 30 * (curDeep);

			if (column.getLeft() <= x && x < column.getRight()) {
				if (needCalcLeaf) {
					if (column.hasChild()) {
						if (y > y1 && y < y2) {
							return index;
						}
					} else {
						return index;
					}
				} else {
					return index;
				}
			}
			index++;
		}
		return -1;
	}

	public int indexOfContentColumn(C column) {
		return realColumnArray.indexOf(column);
	}


	/**
	 * begin and end are not read; all of realColumnArray is scanned from its first entry, and the
	 * index of the first column whose range contains the distance is returned, or -1.
	 */
	public int getLeafColumnIndex(int begin, int end, int columnDistance) {
		int index = 0;
		for (C column : realColumnArray) {
			if (column.getLeft() <= columnDistance && columnDistance < column.getRight()) {
				return index;
			}
			index++;
		}
		return -1;
	}

	public C getContentColumn(int i) {
		return realColumnArray.get(i);
	}

}
