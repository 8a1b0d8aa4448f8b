/*
 * Keeps the layout of a design-time grid: a tree of header columns, rows with pixel positions, and
 * merge flags on cells. Top-level columns live in columnArray, and leafColumnArray holds header
 * columns in left-to-right order. A change listener on leafColumnArray keeps realColumnArray, the
 * childless content columns, in step, so adds and removes on leafColumnArray also edit
 * realColumnArray. Column edits shift cells in each row at a leaf offset, and calcColumnDeep must
 * run before calcColumnLayout because the layout uses the depth. Row edits end with
 * updateRowPosition so that tops and bottoms stay cumulative, which the binary search in
 * getRowIndex relies on.
 */
package com.vellelia.yes.design.grid.model;

import com.vellelia.yes.design.template.excel.grid.model.CellSpan;
import com.vellelia.yigo.design.IGridMetaFactory;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class InDesignGridModel {
	/**
	 * Top-level columns in display order; leaf offsets are sums of getLeafCount over the entries
	 * before a given index.
	 */
	private ObservableList<InDesignGridColumn> columnArray = FXCollections.observableArrayList();
	/**
	 * Header columns from left to right; checkColumnIndex and swapColumn treat positions here as
	 * cell indexes. Parents inserted by addChildColumn stay in the list, so it can hold columns
	 * that have children.
	 */
	private ObservableList<InDesignGridColumn> leafColumnArray = FXCollections.observableArrayList();
	/**
	 * Columns without children, in left-to-right order. Only the listener on leafColumnArray
	 * maintains it, and the content-column lookups search it.
	 */
	private ArrayList<InDesignGridColumn> realColumnArray = null;
	/**
	 * Rows ordered top to bottom; their top and bottom are pixel offsets from 0.
	 */
	private ArrayList<InDesignGridRow> rowArray = null;
	/**
	 * Deepest header level over all top columns; starts at 1, but calcColumnDeep sets it to 0 when
	 * there are no columns.
	 */
	private int maxColumnDeep = 1;
	/**
	 * When null, the three new...MetaObject methods return null.
	 */
	private IGridMetaFactory metaFactory = null;
	private VE ve = null;
	private String key = "";
	private String caption = "";
	/**
	 * removeAllColumns and fireDataChanged call this without a null check, so setListener must
	 * come first.
	 */
	private IInDesignGridModelListener listener = null;

	public InDesignGridModel(VE ve, IGridMetaFactory metaFactory) {
		super();
		this.ve = ve;
		this.metaFactory = metaFactory;

		leafColumnArray.addListener(new ListChangeListener<InDesignGridColumn>() {

			@Override
			public void onChanged(Change<? extends InDesignGridColumn> c) {
				// One Change can carry several ranges, each reached through next().
				while (c.next()) {
					if (c.wasRemoved()) {
						for (InDesignGridColumn item : c.getRemoved()) {
							// A column leaving the header order also stops being a content column.
							realColumnArray.remove(item);
						}
					} else if (c.wasAdded()) {
						for (InDesignGridColumn column : c.getAddedSubList()) {
							InDesignGridColumn parent = column.getParent();
							// Taken before the parent is removed, so a child added under a content
							// column takes the parent's former slot.
							int index = realColumnArray.indexOf(parent);
							// Runs once per ancestor and removes column.getParent() each time, so
							// the direct parent no longer counts as a content column.
							while (parent != null) {
								realColumnArray.remove(column.getParent());
								parent = parent.getParent();
							}
							// A column already present is left where it is, which keeps duplicates
							// out.
							if (realColumnArray.contains(column))
								continue;
							if (index == -1) {
								// A nested column is not found here, so curIndex is -1 and index
								// stays -1 for the sibling-based branch below.
								int curIndex = columnArray.indexOf(column);
								if (curIndex == 0)
									index = 0;
								else if (curIndex > 0) {
									InDesignGridColumn preColumn = columnArray.get(curIndex - 1);
									// Descends through last children to reach the rightmost
									// childless column of the preceding top column, so the new top
									// column goes right after it.
									while (preColumn.hasChild()) {
										preColumn = preColumn.get(preColumn.size() - 1);
									}
									index = realColumnArray.indexOf(preColumn) + 1;
								}
							}
							// A child of a parent that is not a content column goes just after the
							// deepest right-hand leaf of its preceding sibling, when that leaf is
							// a content column.
							if (index == -1 && column.getParent() != null) {
								InDesignGridColumn owner = column.getParent();
								InDesignGridColumn preColumn = null;
								for (int i = 0; i < owner.size() && owner.get(i) != column; i++) {
									preColumn = owner.get(i);
								}
								if (preColumn != null) {
									while (preColumn.hasChild()) {
										preColumn = preColumn.get(preColumn.size() - 1);
									}
									index = realColumnArray.indexOf(preColumn);
									if (index != -1)
										index++;
								}
							}
							// Otherwise no position was found, so it is appended at the end.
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
		// The listener reads realColumnArray only when a change fires, and the list is created
		// here before any change can happen.
		realColumnArray = new ArrayList<InDesignGridColumn>();
		rowArray = new ArrayList<InDesignGridRow>();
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

	public VE getVE() {
		return this.ve;
	}

	// *******************************
	// ********rowOperators***********
	// *******************************

	/**
	 * 
	 * @param index
	 * @return 实际被添加的位置
	 */
	public int addRow(int index, InDesignGridRow row) {
		int newIndex = -1;
		// addRowNotEmpty skips this call.
		row.ensureCells();
		// Appending puts the row under the current lowest row; no other row moves, so no full
		// recompute is needed.
		if (index == -1) {
			int mostBottom = this.getMostBottom();
			newIndex = this.rowArray.size();
			row.setTop(mostBottom);
			row.setBottom(mostBottom + row.getHeight());
			this.rowArray.add(row);
		} else {
			// The first row starts at 0.
			int prevBottom = 0;
			if (index > 0) {
				InDesignGridRow prevRow = this.rowArray.get(index - 1);
				prevBottom = prevRow.getBottom();
			}
			row.setTop(prevBottom);
			row.setBottom(prevBottom + row.getHeight());
			this.rowArray.add(index, row);
			newIndex = index;
			// Rows at and after index shift down by the new row's height; e.g. heights 20 and 30
			// with a 10-high row inserted at 1 give tops 0, 20, 30.
			this.updateRowPosition();
		}
		return newIndex;
	}

	/**
	 * Appends under the lowest row without ensureCells and returns no index.
	 */
	public void addRowNotEmpty(InDesignGridRow row) {
		int mostBottom = this.getMostBottom();
		row.setTop(mostBottom);
		row.setBottom(mostBottom + row.getHeight());
		this.rowArray.add(row);
	}

	/**
	 * Lays rows end to end from 0; e.g. heights 20, 30, 25 give tops 0, 20, 50 and bottoms 20, 50,
	 * 75.
	 */
	public void updateRowPosition() {
		int pos = 0;
		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			InDesignGridRow row = this.rowArray.get(i);
			row.setTop(pos);
			row.setBottom(pos + row.getHeight());
			pos += row.getHeight();
		}
	}

	public int getRowCount() {
		return this.rowArray.size();
	}

	public InDesignGridRow getRowAt(int index) {
		return this.rowArray.get(index);
	}

	public void removeRow(int index) {
		this.rowArray.remove(index);
		// Rows after the removed one move up by its height.
		this.updateRowPosition();
	}

	// *******************************
	// *******columnOperators********
	// *******************************
	private void insertLeafColums(int index, List<InDesignGridColumn> leafColumns) {
		// -1 appends; any other index inserts the block there. Each add fires the leafColumnArray
		// listener separately, so realColumnArray is updated one column at a time.
		if (index == -1) {
			Iterator<InDesignGridColumn> it = leafColumns.iterator();
			InDesignGridColumn column = null;
			while (it.hasNext()) {
				column = it.next();
				leafColumnArray.add(column);
			}
		} else {
			Iterator<InDesignGridColumn> it = leafColumns.iterator();
			InDesignGridColumn column = null;
			int i = 0;
			while (it.hasNext()) {
				column = it.next();
				// index + i keeps the given order, e.g. inserting [a, b] at 3 puts a at 3 and b at
				// 4.
				leafColumnArray.add(index + i, column);
				i++;
			}
		}
	}

	private String getDefaultColumnID() {
		// Called before the insertion, so the id comes from the count of top columns at that
		// moment.
		int size = this.columnArray.size();
		String name = ColumnIDUtil.toColumnID(size);
		return name;
	}

	public int addColumn(int index, InDesignGridColumn column) {
		int newIndex = -1;

		String defaultID = this.getDefaultColumnID();
		// Key and caption both get the default id, overwriting whatever the column carried.
		column.setKey(defaultID);
		column.setCaption(defaultID);

		if (index == -1) {
			newIndex = this.columnArray.size();
			this.columnArray.add(column);
			// Cells for every leaf of the new column are appended at the end of each row.
			int leafCount = column.calcLeafCount();
			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				InDesignGridRow row = this.rowArray.get(i);
				row.insertTail(leafCount);
			}
			ArrayList<InDesignGridColumn> leafColumns = new ArrayList<InDesignGridColumn>();
			column.getAllLeafColumn(leafColumns);
			this.insertLeafColums(-1, leafColumns);
		} else {
			this.columnArray.add(index, column);
			int leafCount = column.calcLeafCount();
			newIndex = index;

			// Leaf offset of the insertion point, summed over the top columns now left of it; e.g.
			// leaf counts 2 and 3 before index 2 put the new leaves at 5.
			int fromIndex = 0;
			for (int i = 0; i < index; i++) {
				InDesignGridColumn topColumn = this.columnArray.get(i);
				fromIndex += topColumn.getLeafCount();
			}

			ArrayList<InDesignGridColumn> leafColumns = new ArrayList<InDesignGridColumn>();
			column.getAllLeafColumn(leafColumns);
			this.insertLeafColums(fromIndex, leafColumns);

			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				InDesignGridRow row = this.rowArray.get(i);
				row.insertAt(fromIndex, leafCount);
			}
		}

		// Depth first, since calcColumnLayout passes maxColumnDeep to each column.
		this.calcColumnDeep();
		this.calcColumnLayout();
		return newIndex;
	}

	public void calcColumnLayout() {
		// Each top column places itself from pos, and the value it returns advances pos, so
		// columns are laid out left to right.
		int pos = 0;
		int size = this.columnArray.size();
		InDesignGridColumn column = null;
		for (int i = 0; i < size; i++) {
			column = this.columnArray.get(i);
			pos += column.calcLayout(pos, this.maxColumnDeep);
		}
	}

	public void calcColumnDeep() {
		// Reset to 0, so with no columns the depth stays 0.
		maxColumnDeep = 0;
		int size = this.columnArray.size();
		InDesignGridColumn column = null;
		for (int i = 0; i < size; i++) {
			column = this.columnArray.get(i);
			maxColumnDeep = Math.max(maxColumnDeep, column.calcColumnDeep(0));
		}
	}

	public int getMaxColumnDeep() {
		return this.maxColumnDeep;
	}

	public int getColumnCount() {
		return this.columnArray.size();
	}

	public void removeColumn(int index) {
		InDesignGridColumn column = this.columnArray.get(index);
		this.columnArray.remove(index);

		int leafCount = column.getLeafCount();

		// Computed after the removal, but the columns before index are unchanged, so the sum is
		// the removed column's first leaf position.
		int fromIndex = 0;
		for (int i = 0; i < index; i++) {
			InDesignGridColumn topColumn = this.columnArray.get(i);
			fromIndex += topColumn.getLeafCount();
		}

		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			InDesignGridRow row = this.rowArray.get(i);
			row.removeAt(fromIndex, leafCount);
		}
		// Cells go first; each leaf removal then fires the listener, which drops that column from
		// realColumnArray.
		this.removeLeafColumn(fromIndex, leafCount);
		this.calcColumnDeep();
		this.calcColumnLayout();
	}

	private void removeLeafColumn(int fromIndex, int count) {
		// Each removal shifts later entries down, so removing at fromIndex count times deletes the
		// whole block.
		for (int i = 0; i < count; i++) {
			this.leafColumnArray.remove(fromIndex);
		}
	}

	/**
	 * x is the leaf count of the top columns before topIndex, plus, for a nested column, what
	 * topParent.calcLeftLeafCount returns for it; xSpan is the column's own leaf count. E.g. top
	 * counts 2 and 3 before topIndex and a result of 1 give x = 6.
	 */
	public ColumnSpan calcLeafSpan(int topIndex, InDesignGridColumn column) {

		ColumnSpan span = new ColumnSpan();
		if (column.getParent() != null) {
			InDesignGridColumn topParent = column.getTopParent();
			int fromIndex = 0;
			for (int i = 0; i < topIndex; i++) {
				InDesignGridColumn tmpColumn = this.columnArray.get(i);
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
				InDesignGridColumn tmpColumn = this.columnArray.get(i);
				fromIndex += tmpColumn.getLeafCount();
			}
			span.setX(fromIndex);
			span.setXSpan(leafCount);
		}
		return span;
	}

	public ColumnSpan calcLeafSpan(int topIndex) {
		return this.calcLeafSpan(topIndex, this.columnArray.get(topIndex));
	}

	/**
	 * The top index comes from the top parent; if it is not in columnArray, -1 skips the sum and x
	 * starts at 0.
	 */
	public ColumnSpan calcLeafSpan(InDesignGridColumn column) {
		int topIndex = -1;
		if (column.getParent() != null) {
			topIndex = this.columnArray.indexOf(column.getTopParent());
		} else {
			topIndex = this.columnArray.indexOf(column);
		}
		return this.calcLeafSpan(topIndex, column);
	}

	/**
	 * A null span is computed from the column. Only the cells in that range are removed from each
	 * row; the column lists and layout are left as they are.
	 */
	public void removeColumn(InDesignGridColumn column, ColumnSpan span) {
		if (span == null) {
			span = this.calcLeafSpan(column);
		}
		int fromIndex = span.getX();
		int leafCount = span.getXSpan();
		if (column.getParent() != null) {
			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				InDesignGridRow row = this.rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		} else {
			int size = this.rowArray.size();
			for (int i = 0; i < size; i++) {
				InDesignGridRow row = this.rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		}
	}

	public InDesignGridColumn getColumnAt(int index) {
		return this.columnArray.get(index);
	}

	public int getLeafColumnCount() {
		return this.leafColumnArray.size();
	}

	public InDesignGridColumn getLeafColumn(int index) {
		return this.leafColumnArray.get(index);
	}

	public InDesignGridCell getCell(int rowIndex, int columnIndex) {
		return this.rowArray.get(rowIndex).get(columnIndex);
	}

	/**
	 * Width from 0 to the right edge of the last header column, 0 with no columns.
	 */
	public int getScrollWidth() {
		int tmpLeft = 0;
		int tmpRight = 0;
		if (!this.leafColumnArray.isEmpty()) {
			tmpRight = this.leafColumnArray.get(this.leafColumnArray.size() - 1).getRight();
		}
		return (tmpRight - tmpLeft);
	}

	public int getScrollHeight() {
		int tmpTop = 0;
		int tmpBottom = 0;
		if (!this.rowArray.isEmpty()) {
			tmpBottom = this.rowArray.get(rowArray.size() - 1).getBottom();
		}
		return (tmpBottom - tmpTop);
	}

	/**
	 * Pixel y at which an appended row starts.
	 */
	public int getMostBottom() {
		if (rowArray.isEmpty())
			return 0;
		return rowArray.get(rowArray.size() - 1).getBottom();
	}

	public int getMostRight() {
		if (leafColumnArray.isEmpty())
			return 0;
		return leafColumnArray.get(leafColumnArray.size() - 1).getRight();
	}

	/**
	 * Recursive binary search, over begin..end inclusive, for the row whose [top, bottom) holds
	 * rowDistance; tops must ascend as updateRowPosition sets them. E.g. bottoms 20, 50, 75 and
	 * distance 60 over 0..2: mid 1 covers 20..50, so 2..2 is searched and 2 returned. Returns -1
	 * when no row matches.
	 */
	public int getRowIndex(int begin, int end, int rowDistance) {
		if (end < begin)
			return -1;

		int mid = (begin + end) / 2;
		InDesignGridRow row = this.rowArray.get(mid);
		if (row.getTop() <= rowDistance && rowDistance < row.getBottom())
			return mid;
		else if (begin == end) {
			return -1;
		} else if (rowDistance < row.getTop()) {
			mid--;
			if (mid < begin)
				mid = begin;
			return getRowIndex(begin, mid, rowDistance);
		} else {
			mid++;
			if (mid > end)
				mid = end;
			return getRowIndex(mid, end, rowDistance);
		}
	}

	/**
	 * Same search over realColumnArray, but when the distance lies right of mid it finishes with
	 * getLeafColumnIndex, a linear scan of all of realColumnArray; either way the result is an
	 * index into realColumnArray.
	 */
	public int getContentColumnIndex(int begin, int end, int columnDistance) {
		if (end < begin)
			return -1;

		int mid = (begin + end) / 2;
		InDesignGridColumn column = this.realColumnArray.get(mid);
		if (column.getLeft() <= columnDistance && columnDistance < column.getRight()) {
			return mid;
		} else if (begin == end) {
			return -1;
		} else if (columnDistance < column.getLeft()) {
			mid--;
			if (mid < begin)
				mid = begin;
			return getContentColumnIndex(begin, mid, columnDistance);
		} else {
			mid++;
			if (mid > end)
				mid = end;
			return getLeafColumnIndex(mid, end, columnDistance);
		}
	}

	/**
	 * index is a position in leafColumnArray; the relayout recomputes every column's left and
	 * right.
	 */
	public void setLeafColumnWidth(int index, int width) {
		InDesignGridColumn column = this.leafColumnArray.get(index);
		column.setWidth(width);
		this.calcColumnLayout();
	}

	public void setRowHeight(int index, int height) {
		InDesignGridRow row = this.rowArray.get(index);
		row.setHeight(height);
		this.updateRowPosition();
	}

	/**
	 * Grows cellSpan in place until no merged region crosses its border. Cells on the top and
	 * bottom rows can move top up or bottom down, cells on the left and right columns widen it,
	 * and the call repeats while anything changed. E.g. left 0, top 0, right 1, bottom 1 with a
	 * 2x2 merge headed at row 1, column 1 becomes right 2, bottom 2, and the next pass checks the
	 * new edges.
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
			if (workCellSpan != null) {

				if (workCellSpan.top < top)
					top = workCellSpan.top;

			}

			cell.rowIndex = cellSpan.bottom;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null) {

				if (workCellSpan.bottom > bottom)
					bottom = workCellSpan.bottom;
			}
		}
		for (rowIndex = cellSpan.top; rowIndex <= cellSpan.bottom; rowIndex++) {
			cell.rowIndex = rowIndex;

			cell.columnIndex = cellSpan.left;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if (workCellSpan != null) {

				if (workCellSpan.left < left)
					left = workCellSpan.left;

			}

			cell.columnIndex = cellSpan.right;
			workCellSpan = this.enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);

			if (workCellSpan != null) {
				if (workCellSpan.right > right)
					right = workCellSpan.right;
			}
		}

		// A copy is compared because setSpan mutates cellSpan; bounds only grow, and equal bounds
		// end the recursion.
		CellSpan oldSpan = new CellSpan(cellSpan.left, cellSpan.top, cellSpan.right, cellSpan.bottom);
		cellSpan.setSpan(left, top, right, bottom);
		if (!oldSpan.equals(cellSpan))
			this.adjustCellSpan4Merge(cellSpan);
	}

	/**
	 * Returns the whole merged rectangle holding the cell, a one-cell span for an unmerged cell,
	 * or null when the row has no cell there. A head stores its size in the flags, other cells
	 * store their offset from the head; e.g. a head at row 2, column 3 with flags 2 and 3 covers
	 * rows 2-3 and columns 3-5, and the cell at row 3, column 5 has flags 1 and 2.
	 */
	public CellSpan enlargeSpan4Merge(int rowIndex, int columnIndex) {
		CellSpan cellSpan = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);
		InDesignGridCell cell = this.getCell(rowIndex, columnIndex);

		if (cell == null)
			return null;

		if (cell.isMerged()) {
			if (cell.isMergedHead()) {
				columnIndex = columnIndex + cell.getColumnFlag() - 1;
				rowIndex = rowIndex + cell.getRowFlag() - 1;

				cellSpan.setRight(columnIndex);
				cellSpan.setBottom(rowIndex);
			} else {
				// Subtracting the offsets finds the head, whose flags give the size.
				int headRowIndex = rowIndex - cell.getRowFlag();
				int headColumnIndex = columnIndex - cell.getColumnFlag();

				cell = this.getCell(headRowIndex, headColumnIndex);
				cellSpan.setSpan(headColumnIndex, headRowIndex, headColumnIndex + cell.getColumnFlag() - 1, headRowIndex + cell.getRowFlag() - 1);
			}
		}
		return cellSpan;
	}

	public void setText(int rowIndex, int columnIndex, String text) {
		this.rowArray.get(rowIndex).get(columnIndex).setText(text);
	}

	public String getText(int rowIndex, int columnIndex) {
		return this.rowArray.get(rowIndex).get(columnIndex).getText();
	}

	public void setKey(int rowIndex, int columnIndex, String key) {
		this.rowArray.get(rowIndex).get(columnIndex).setKey(key);
	}

	public boolean checkRowIndex(int index) {
		return (index >= 0 && index < this.rowArray.size());
	}

	public boolean checkColumnIndex(int index) {
		return (index >= 0 && index < this.leafColumnArray.size());
	}

	/**
	 * Bounds are inclusive; e.g. left 1 and right 3 give a column span of 3.
	 */
	public void merge(int left, int top, int right, int bottom) {
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;
		this.mergeSpan(top, left, rowSpan, columnSpan);
	}

	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {

		InDesignGridCell cell = this.getCell(rowIndex, columnIndex);
		int i = 0;
		// Clears merged on every cell of the block first, dropping any earlier merge state inside
		// it.
		for (i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				cell = this.getCell(rowIndex + i, columnIndex + j);
				cell.setMerged(false);
			}
		}

		// The top-left cell becomes the head, and rowFlag and columnFlag hold the spans.
		cell = this.getCell(rowIndex, columnIndex);
		cell.setMerged(true);
		cell.setMergedHead(true);
		cell.setRowFlag(rowSpan);
		cell.setColumnFlag(columnSpan);

		InDesignGridCell beenMergedCell = null;
		for (i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				beenMergedCell = this.getCell(i + rowIndex, j + columnIndex);

				// Other cells are marked merged, with flags equal to their row and column offsets
				// from the head, which enlargeSpan4Merge subtracts to find it.
				if (!(i == 0 && j == 0)) {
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
	 * Only clears the merged flag; old flags stay but are read by enlargeSpan4Merge only for
	 * merged cells.
	 */
	public void splitSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {

		InDesignGridCell cell = this.getCell(rowIndex, columnIndex);
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				cell = this.getCell(rowIndex + i, columnIndex + j);
				cell.setMerged(false);
			}
		}
	}

	// *************************************
	// *********metaObjectOperation*********
	// *************************************
	public MetaGridRow newRowMetaObject() {
		return this.metaFactory != null ? this.metaFactory.newRowMetaObject() : null;
	}

	public MetaGridColumn newColumnMetaObject() {
		return this.metaFactory != null ? this.metaFactory.newColumnMetaObject() : null;
	}

	public MetaGridCell newCellMetaObject() {
		return this.metaFactory != null ? this.metaFactory.newCellMetaObject() : null;
	}

	/**
	 * Swaps two non-overlapping blocks of leafColumnArray that may differ in size, and every
	 * remove and add fires the listener. E.g. first at 0 with span 2 and second at 5 with span 3:
	 * the removals leave the three columns between at 0-2, the second block goes to 0-2 and the
	 * first to 5 + (3 - 2) = 6, giving second 0-2, between 3-5, first 6-7.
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
		// The later block is removed first so the earlier block's index still holds.
		InDesignGridColumn[] sv = new InDesignGridColumn[secondSpan];
		for (int i = 0; i < secondSpan; i++) {
			sv[i] = this.leafColumnArray.get(secondIndex);
			this.leafColumnArray.remove(secondIndex);
		}

		InDesignGridColumn[] fv = new InDesignGridColumn[firstSpan];
		for (int i = 0; i < firstSpan; i++) {
			fv[i] = this.leafColumnArray.get(firstIndex);
			this.leafColumnArray.remove(firstIndex);
		}

		// remove after,the first can take the second's position
		for (int i = 0; i < secondSpan; i++) {
			this.leafColumnArray.add(firstIndex + i, sv[i]);
		}
		// insert back,the second take the first's position
		int adjustSecondIndex = secondIndex + (secondSpan - firstSpan);
		for (int i = 0; i < firstSpan; i++) {
			this.leafColumnArray.add(adjustSecondIndex + i, fv[i]);
		}
	}

	public void swapColumn(int sourceIndex, int targetIndex) {
		InDesignGridColumn sourceColumn = this.columnArray.get(sourceIndex);
		InDesignGridColumn targetColumn = this.columnArray.get(targetIndex);

		// 计算column在leafArray中的位置
		ColumnSpan sourceSpan = this.calcLeafSpan(sourceIndex, sourceColumn);
		ColumnSpan targetSpan = this.calcLeafSpan(targetIndex, targetColumn);

		this.columnArray.set(sourceIndex, targetColumn);
		this.columnArray.set(targetIndex, sourceColumn);

		int sourceCellIndex = sourceSpan.getX();
		int sourceCellSpan = sourceSpan.getXSpan();

		int targetCellIndex = targetSpan.getX();
		int targetCellSpan = targetSpan.getXSpan();

		// The same cell ranges move in leafColumnArray and in every row; depth is not recomputed,
		// since the same columns remain.
		this.swapLeaf(sourceCellIndex, sourceCellSpan, targetCellIndex, targetCellSpan);
		int size = this.rowArray.size();
		for (int i = 0; i < size; i++) {
			InDesignGridRow row = this.rowArray.get(i);
			row.swap(sourceCellIndex, sourceCellSpan, targetCellIndex, targetCellSpan);
		}
		this.calcColumnLayout();
	}

	public void swapRow(int sourceIndex, int targetIndex) {
		InDesignGridRow sourceRow = this.rowArray.get(sourceIndex);
		InDesignGridRow targetRow = this.rowArray.get(targetIndex);

		this.rowArray.set(sourceIndex, targetRow);
		this.rowArray.set(targetIndex, sourceRow);
		// Tops and bottoms follow the new order, since the two rows may differ in height.
		this.updateRowPosition();
	}

	public void removeAllRows() {
		// Unlike removeAllColumns, this does not notify the listener.
		this.rowArray.clear();
	}

	public void removeAllColumns() {
		this.columnArray.clear();
		// Clearing leafColumnArray fires the listener first; realColumnArray is then cleared
		// anyway.
		this.leafColumnArray.clear();
		this.realColumnArray.clear();

		listener.fireSchemaChanged();
	}

	public void fireDataChanged() {
		listener.fireDataChanged();
	}

	/**
	 * Stays null until the first addCustomPropInfo, so the getter returns null before then.
	 */
	private ArrayList<CustomPropertyInfo> customPropInfoList = null;

	public void addCustomPropInfo(CustomPropertyInfo desc) {
		if (customPropInfoList == null)
			customPropInfoList = new ArrayList<CustomPropertyInfo>();
		customPropInfoList.add(desc);
	}

	public ArrayList<CustomPropertyInfo> getCustomPropInfoList() {
		return customPropInfoList;
	}

	/**
	 * Linear search across rows; returns null if no row holds the cell.
	 */
	public CellID getCellID(InDesignGridCell cell) {
		int rowIndex = 0;
		for (InDesignGridRow row : rowArray) {
			int columnIndex = row.indexOf(cell);
			if (columnIndex > -1) {
				CellID cellPos = new CellID(rowIndex, columnIndex);
				return cellPos;
			}
			rowIndex++;
		}
		return null;
	}

	/**
	 * The child is appended as the parent's last child and put right after the parent in
	 * leafColumnArray, where the parent stays, while the listener gives the child the parent's
	 * slot in realColumnArray. Rows get no new cells here.
	 */
	public InDesignGridColumn addChildColumn(InDesignGridColumn parentColumn) {
		InDesignGridColumn childColumn = new InDesignGridColumn(this);
		parentColumn.addColumn(-1, childColumn);

		int index = leafColumnArray.indexOf(parentColumn) + 1;
		leafColumnArray.add(index, childColumn);
		
		calcColumnDeep();
		calcColumnLayout();

		return childColumn;
	}

	/**
	 * Counts childless columns by walking each top column's tree, not by reading realColumnArray.
	 */
	public int getContentColumnCount() {
		int realColumnCount = 0;
		for (InDesignGridColumn column : columnArray) {
			List<InDesignGridColumn> list = getLastLeafColumns(column);
			realColumnCount += list.size();
		}
		return realColumnCount;
	}

	public List<InDesignGridColumn> getLastLeafColumns(InDesignGridColumn column) {
		List<InDesignGridColumn> list = new ArrayList<InDesignGridColumn>();
		calcLastLeafColumns(column, list);
		return list;
	}

	/**
	 * Depth first, following child order, so content columns are collected left to right.
	 */
	private void calcLastLeafColumns(InDesignGridColumn parent, List<InDesignGridColumn> list) {
		if (!parent.hasChild()) {
			list.add(parent);
			return;
		}
		int size = parent.size();
		for (int i = 0; i < size; i++) {
			InDesignGridColumn column = parent.get(i);
			calcLastLeafColumns(column, list);
		}
	}

	public int indexOfColumn(InDesignGridColumn column) {
		return columnArray.indexOf(column);
	}

	public int indexOfLeafColumn(InDesignGridColumn column) {
		return leafColumnArray.indexOf(column);
	}

	public InDesignGridColumn getLeafColumnForHeader(int index) {
		return leafColumnArray.get(index);
	}

	/**
	 * Header rows are 30 pixels high. At or below the header area (y >= 30 * maxColumnDeep), any
	 * column covering x matches; inside it, a childless column matches on x alone and a parent
	 * only when y lies strictly inside its own band. E.g. a parent at depth 2 has the band 30 to
	 * 60, so y 45 matches and y 30 does not. Returns the first matching position in
	 * leafColumnArray, or -1.
	 */
	public int getLeafColumnHeaderIndex(int x, int y) {
		boolean needCalcLeaf = true;
		if (y >= 30 * maxColumnDeep) {
			needCalcLeaf = false;
		}
		int index = 0;
		for (InDesignGridColumn column : leafColumnArray) {
			int curDeep = column.getDeep();
			int y1 = 30 * (curDeep - 1); // 这里的值是表格头标行高
			int y2 = 30 * curDeep;
			if (column.getLeft() <= x && x < column.getRight()) {

				if (!needCalcLeaf || !column.hasChild()) {
					return index;
				} else {
					if (y > y1 && y < y2) {
						return index;
					}
				}
			}
			index++;
		}
		return -1;
	}

	public int indexOfContentColumn(InDesignGridColumn column) {
		return realColumnArray.indexOf(column);
	}

	/**
	 * begin and end are not used; scans all of realColumnArray for the first column whose [left,
	 * right) holds columnDistance, or returns -1.
	 */
	public int getLeafColumnIndex(int begin, int end, int columnDistance) {
		int index = 0;
		for (InDesignGridColumn column : realColumnArray) {
			if (column.getLeft() <= columnDistance && columnDistance < column.getRight()) {
				return index;
			}
			index++;
		}
		return -1;
	}

	public InDesignGridColumn getContentColumn(int i) {
		return realColumnArray.get(i);
	}
}
