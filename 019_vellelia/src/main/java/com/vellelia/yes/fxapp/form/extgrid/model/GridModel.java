/*
 * Holds the grid's layout state: a tree of header columns, a flat list of leaf columns, the rows
 * whose cells line up with those leaf columns, and the frozen row and column counts. Each row
 * stores top and bottom pixel positions, and each leaf column stores left and right, laid end to
 * end. Any change to a height, width or order must therefore be followed by updateRowPosition or
 * updateColumnPosition, or by a full rebuild as in sort, to shift everything after it. Adding a
 * leaf column also adds a cell to every existing row. Hit testing and merge-aware span stretching
 * read these stored positions.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.fxapp.form.extgrid.skin.flow.IndexRange;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 表格的数据模型
 */
public class GridModel {
	/**
	 * Columns passed to addColumn, in call order; each may hold nested children and is used for
	 * header layout and top-level hit testing.
	 */
	private ArrayList<GridColumn> topColumnArray = null;
	/**
	 * Leaf columns from left to right; a column's position here equals its setIndex value and the
	 * position of its cell in every row.
	 */
	private ArrayList<GridColumn> columnArray = null;
	/**
	 * Deepest header level seen by calcDeep; it starts at -1 and is only ever raised.
	 */
	private int topDeep = -1;
	private ArrayList<GridRow> rowArray = null;
	private int freezeRowCount = 0;
	private int freezeColumnCount = 0;
	/**
	 * Leaf column key to its position in columnArray, written by addLeafColumn; a repeated key
	 * keeps the later index.
	 */
	private HashMap<String, Integer> leafIndexMap = null;
	/// 树的层级数
	private int treeLevel = -1;

	public GridModel() {
		this.topColumnArray = new ArrayList<GridColumn>();
		this.columnArray = new ArrayList<GridColumn>();
		this.rowArray = new ArrayList<GridRow>();
		this.leafIndexMap = new HashMap<String, Integer>();
	}

	/**
	 * 清空数据结构
	 */
	public void clearAll() {
		this.topColumnArray.clear();
		this.columnArray.clear();
		this.rowArray.clear();
		this.leafIndexMap.clear();
	}

	public void clearAllRows() {
		this.rowArray.clear();
	}

	/**
	 * Scratch set reused by removeAllAutoRowAndGroup and cleared at the start of each call.
	 */
	private HashSet<GridRow> deleteRows = new HashSet<GridRow>();

	/**
	 * Each matching row shifts every later row up by its height while it is still in the list, so
	 * the loop indexes stay valid; the rows themselves are dropped only after the loop. Example:
	 * heights 30, 30, 30 with row 1 empty moves row 2 from top 60 to 30.
	 */
	public void removeAllAutoRowAndGroup() {
		this.deleteRows.clear();
		for (int i = 0; i < this.rowArray.size(); i++) {
			GridRow row = this.rowArray.get(i);
			if (row.isEmptyRow() || row.isInEmptyGroup()) {
				this.deleteRows.add(row);
				int delta = -1 * row.getHeight();
				this.updateRowPosition(i + 1, delta);
			}
		}
		this.rowArray.removeAll(deleteRows);
	}

	public ArrayList<GridRow> getRows() {
		return this.rowArray;
	}

	/**
	 * 设置冻结行数
	 * @param freezeRowCount
	 */
	public void setFreezeRowCount(int freezeRowCount) {
		this.freezeRowCount = freezeRowCount;
	}

	/**
	 * 获取冻结行数
	 * @return
	 */
	public int getFreezeRowCount() {
		return freezeRowCount;
	}

	/**
	 * 设置冻结列数
	 *
	 * @param freezeColumnCount
	 */
	public void setFreezeColumnCount(int freezeColumnCount) {
		this.freezeColumnCount = freezeColumnCount;
	}

	/**
	 * 获取冻结列数
	 * @return
	 */
	public int getFreezeColumnCount() {
		return freezeColumnCount;
	}

	/**
	 * 检查行索引是否合法
	 * @param index
	 * @return
	 */
	public boolean checkRowIndex(int index) {
		return index >= 0 && index < this.rowArray.size();
	}

	/**
	 * 检查列索引是否合法
	 * @param index
	 * @return
	 */
	public boolean checkColumnIndex(int index) {
		return index >= 0 && index < this.columnArray.size();
	}

	/**
	 * 获取多层表头的列迭代器
	 * @return
	 */
	public Iterator<GridColumn> topIterator() {
		return this.topColumnArray.iterator();
	}

	/**
	 * 获取指定索引位置的顶级表头列
	 * @param index
	 * @return
	 */
	public GridColumn getTopColumn(int index) {
		return this.topColumnArray.get(index);
	}

	public int getTopSize() {
		// Returns 0 when topColumnArray is null.
		return this.topColumnArray == null ? 0 : this.topColumnArray.size();
	}

	/**
	 * 如果有冻结行，获取冻结行的总高度
	 * @return
	 */
	public int getFreezeHeight() {
		// freezeRowCount must not exceed the row count, or ArrayList.get throws.
		int height = 0;
		for (int i = 0; i < this.freezeRowCount; i++) {
			height += this.rowArray.get(i).getHeight();
		}
		return height;
	}

	/**
	 * 如果有冻结列，获取冻结列的综合宽度
	 * @return
	 */
	public int getFreezeWidth() {
		int width = 0;
		for (int i = 0; i < this.freezeColumnCount; i++) {
			width += this.columnArray.get(i).getWidth();
		}
		return width;
	}

	/**
	 * 因为涉及单元格合并，因此，用户操作时，可能对表格模型中的正常选择（或复制粘贴）区域进行调整
	 * 比如选择从1行到4行，起始列是第10列，如果第10列的1行单元格和第4行单元格有一个是合并过的，
	 * 那么该区域可能就需要进行拉伸
	 *
	 * 区域发生变化时递归调用，直到区域不再需要拉伸为止
	 *
	 * @param span
	 * @return
	 */
	public CellSpan adjustSpan4Merge(CellSpan span) {
		// CellSpan edges are columns (left, right) and rows (top, bottom), following the
		// constructor order (left, top, right, bottom) used in enlargeSpan4Merge.
		int left = span.left;
		int top = span.top;
		int right = span.right;
		int bottom = span.bottom;

		CellSpan cellSpan = new CellSpan(-1, -1, -1, -1);
		/// 先调整上下边界
		for (int colIndex = left; colIndex <= right; colIndex++) {
			cellSpan = this.enlargeSpan4Merge(top, colIndex);
			if (cellSpan != null && cellSpan.top < top) {
				top = cellSpan.top;
			}

			cellSpan = this.enlargeSpan4Merge(bottom, colIndex);
			if (cellSpan != null && cellSpan.bottom > bottom) {
				bottom = cellSpan.bottom;
			}
		}

		for (int rowIndex = top; rowIndex <= bottom; rowIndex++) {
			cellSpan = this.enlargeSpan4Merge(rowIndex, left);
			if (cellSpan != null && cellSpan.left < left) {
				left = cellSpan.left;
			}

			cellSpan = this.enlargeSpan4Merge(rowIndex, right);
			if (cellSpan != null && cellSpan.right > right) {
				right = cellSpan.right;
			}
		}

		// Widening can pull in cells of other merged blocks, so the method recurses until a round
		// leaves the span unchanged. Example: cell (row 2, col 3) inside a 2x2 block headed at (1,
		// 2) becomes rows 1..2, cols 2..3, and the next round finds no change.
		cellSpan = new CellSpan(left, top, right, bottom);
		if (!cellSpan.equals(span)) {
			return this.adjustSpan4Merge(cellSpan);
		}
		return cellSpan;
	}

	// 因为合并单元格，因此需要对原始覆盖区域进行调整
	private CellSpan enlargeSpan4Merge(int rowIndex, int colIndex) {
		// Starts as the one-cell span at this position; an unmerged cell returns it unchanged.
		CellSpan cellSpan = new CellSpan(colIndex, rowIndex, colIndex, rowIndex);
		GridCell cell = (GridCell) this.getCell(rowIndex, colIndex);
		// A null cell yields null, and the caller then keeps its edge as it was.
		if (cell == null) {
			return null;
		}

		if (cell.isMerged()) {
			// On a merge head, columnFlag and rowFlag are the block's size in cells, so a head at
			// column 2 with columnFlag 3 covers columns 2..4.
			if (cell.isMergedHead()) {
				cellSpan.setRight(colIndex + cell.getColumnFlag() - 1);
				cellSpan.setBottom(rowIndex + cell.getRowFlag() - 1);
			} else {
				// On a non-head merged cell, the flags are offsets back to the head: at (5, 6)
				// with rowFlag 1 and columnFlag 2, the head is at (4, 4).
				int headRowIndex = rowIndex - cell.getRowFlag();
				int headColIndex = colIndex - cell.getColumnFlag();
				cell = (GridCell) this.getCell(headRowIndex, headColIndex);
				cellSpan.setSpan(headColIndex, headRowIndex, headColIndex + cell.getColumnFlag() - 1,
						headRowIndex + cell.getRowFlag() - 1);
			}
		}
		return cellSpan;
	}

	/**
	 * 获取最后一行的bottom值，也就是所有行的高度总和
	 * @return
	 */
	public int getMostBottom() {
		if (this.rowArray.isEmpty()) {
			return 0;
		}
		return this.rowArray.get(this.rowArray.size() - 1).getBottom();
	}

	/**
	 *  获取最右边列的right 值，也就是列宽总和值
	 * @return
	 */
	public int getMostRight() {
		if (this.columnArray.isEmpty()) {
			return 0;
		}
		return this.columnArray.get(this.columnArray.size() - 1).getRight();
	}

	/**
	 * 在表格数据模型中添加一列
	 * @param column
	 */
	public void addColumn(GridColumn column) {
		// Every column passed here becomes a top column, and its leaves are appended after all
		// existing leaves, so the call order fixes the left-to-right layout.
		this.topColumnArray.add(column);
		if (column.hasChild()) {
			this.addNestedColumn(column, null, null);
		} else {
			this.addLeafColumn(column, null, null);
		}
	}

	/**
	 * Depth-first, so leaves are appended in left-to-right order. The parent takes its left from
	 * the first child and its right from the last child, and reports both through the RefObjects
	 * (null at the top level).
	 */
	private void addNestedColumn(GridColumn column, RefObject<Integer> refMostLeft, RefObject<Integer> refMostRight) {
		int mostLeft = -1;
		int mostRight = -1;

		for (int i = 0; i < column.size(); i++) {
			GridColumn childColumn = column.getColumn(i);
			RefObject<Integer> tmpRefMostLeft = new RefObject<Integer>(0);
			RefObject<Integer> tmpRefMostRight = new RefObject<Integer>(0);

			if (childColumn.hasChild()) {
				this.addNestedColumn(childColumn, tmpRefMostLeft, tmpRefMostRight);
			} else {
				this.addLeafColumn(childColumn, tmpRefMostLeft, tmpRefMostRight);
			}

			if (mostLeft == -1) {
				mostLeft = tmpRefMostLeft.getValue();
			}
			mostRight = tmpRefMostRight.getValue();
		}

		if (refMostLeft != null) {
			refMostLeft.setValue(mostLeft);
		}

		if (refMostRight != null) {
			refMostRight.setValue(mostRight);
		}

		column.setLeft(mostLeft);
		column.setRight(mostRight);
		// Example: children 80 and 100 wide starting at 0 give left 0, right 180, width 180. With
		// no children, both edges stay -1 and the width is 0.
		column.setWidth(mostRight - mostLeft);
	}

	private int addLeafColumn(GridColumn column, RefObject<Integer> refMostLeft, RefObject<Integer> refMostRight) {
		column.setModel(this);

		/// 更新columnArray
		int newIndex = this.columnArray.size();
		// Read before the add, because getMostRight looks at the last column in the list.
		int mostLeft = this.getMostRight();
		this.columnArray.add(column);

		column.setLeaf(true); //  设置当前列为叶子列
		column.setLeft(mostLeft);

		GridRow row = null;
		GridCell cell = null;
		Double width = (double) column.getWidth();


		// Size types 0 and 5 use the defined size when it is positive; any other type, or a size
		// of 0 or less, keeps the column's current width. Example: current 100 with type 0 size
		// 120 gives 120, and type 0 size 0 gives 100.
		MetaGridColumn meta = (MetaGridColumn) column.getMetaObject();
		DefSize size = meta.getWidth();
		if (size != null) {
			double defWidth = 0;
			switch (size.getSizeType()) {
			case 0:
			case 5:
				defWidth = size.getSize();
				break;
			default:
				break;
			}
			width = defWidth > 0 ? defWidth : width;
		}

		column.setWidth(width.intValue());
		column.setOrgWidth(width.intValue());
		column.setRight(mostLeft + width.intValue());

		if (refMostLeft != null) {
			refMostLeft.setValue(mostLeft);
		}

		if (refMostRight != null) {
			refMostRight.setValue(mostLeft + width.intValue());
		}

		// 更新rowArray的cellArray
		Iterator<GridRow> it = this.rowArray.iterator();
		while (it.hasNext()) {
			row = it.next();
			cell = new GridCell(this, row, column);
			row.addCell(newIndex, cell);
		}

		// 设置位置索引
		column.setIndex(newIndex);

		// 更新索引表
		this.leafIndexMap.put(column.getKey(), newIndex);

		return newIndex;
	}

	/**
	 * 因为行添加、删除、调整高度等操作， 可能导致多行的位置信息变更
	 * @param fromIndex
	 * @param delta
	 */
	public void updateRowPosition(int fromIndex, int delta) {
		// Applies offsetPosition(delta) to each row from fromIndex to the end; a fromIndex at or
		// past the size does nothing.
		int size = this.rowArray.size();
		for (int i = fromIndex; i < size; i++) {
			this.rowArray.get(i).offsetPosition(delta);
		}
	}

	/**
	 * 因为列添加、删除、调整宽度等操作， 可能导致多列的位置信息变更
	 * @param fromIndex
	 * @param delta
	 */
	public void updateColumnPosition(int fromIndex, int delta) {
		int size = this.columnArray.size();
		for (int i = fromIndex; i < size; i++) {
			GridColumn column = this.columnArray.get(i);
			column.offsetPosition(delta);
		}
	}

	/**
	 * 获取有效列的数量
	 */
	public int getColumnCount() {
		return this.columnArray.size();
	}

	/**
	 * 获取有效列的列表
	 */
	public ArrayList<GridColumn> getColumnArray() {
		return this.columnArray;
	}

	/**
	 * 获取指定索引值的列
	 * @param index
	 * @return
	 */
	public GridColumn getColumn(int index) {
		return this.columnArray.get(index);
	}

	/**
	 * 移除指定下标的行
	 * @param index
	 */
	public void remove(int index) {
		// Unlike deleteRow, this does not shift the rows after the removed one.
		this.rowArray.remove(index);
	}

	/**
	 * 添加一行
	 * @param index
	 * @param rowHeight
	 * @return
	 */
	public int addRow(int index, int rowHeight) {
		// An index of -1 or equal to the size appends below the last row. A smaller index inserts
		// there and pushes later rows down. A rowHeight of 0 or less uses the new row's own
		// height. An index above size + 1 adds nothing and returns -1.
		int newIndex = -1;
		GridRow row = new GridRow(this);

		if (index == -1 || index == this.rowArray.size()) {
			newIndex = this.rowArray.size();
			// Taken before the add, while the last row is still the previous one.
			int mostBottom = this.getMostBottom();
			this.rowArray.add(row);
			row.setTop(mostBottom);

			int height = rowHeight > 0 ? rowHeight : row.getHeight();
			row.setHeight(height);
			row.setBottom(mostBottom + height);
		} else {
			if (index <= this.rowArray.size() + 1) {
				this.rowArray.add(index, row);
				newIndex = index;
				int preBottom = 0;
				if (index > 0) {
					GridRow preRow = this.rowArray.get(index - 1);
					preBottom = preRow.getBottom();
				}
				row.setTop(preBottom);

				int height = rowHeight > 0 ? rowHeight : row.getHeight();
				row.setHeight(height);
				row.setBottom(preBottom + height);
				// Example: inserting a 30-high row at index 1 when row 0 ends at 40 gives 40..70,
				// and rows from index 2 move down by 30.
				this.updateRowPosition(index + 1, height);
			}
		}
		return newIndex;
	}

	/**
	 * 设置指定行的可见性
	 * @param index
	 * @param visible
	 */
	public void setRowVisible(int index, boolean visible) {
		GridRow row = this.rowArray.get(index);
		// The early return keeps a repeated call from applying the delta twice.
		if (row.isVisible() == visible) {
			return;
		}

		row.setVisible(visible);
		int delta = 0;
		if (visible) {
			MetaGridRow meta = (MetaGridRow) row.getMetaObject();
			int height = meta.getRowHeight();
			// A shown row takes its metadata height, or 36 when that is 0 or less.
			delta = height > 0 ? height : 36;
			row.setHeight(delta);
			row.setBottom(row.getTop() + delta);
		} else {
			// The delta is the negative old height; for example, top 100 and bottom 136 give -36.
			delta = row.getTop() - row.getBottom();
			row.setHeight(0);
			row.setBottom(row.getTop());
		}

		this.updateRowPosition(index + 1, delta);
	}

	/**
	 * 排序
	 * @param index 列号
	 * @param type 0降序， 1升序
	 */
	public void sort(int index, int type) {
		// Only non-empty rows of type 2 are sorted. They are written back, in sorted order, into
		// the slots those rows held. Example: types [1, 2, 2, 3, 2] refill slots 1, 2 and 4, and
		// the others stay put.
		List<GridRow> sortRows = new ArrayList<GridRow>();
		for (GridRow r : this.rowArray) {
			if (r.getRowType() == 2 && !r.isEmptyRow()) {
				sortRows.add(r);
			}
		}
		sortRows.sort(new Comparator<GridRow>() {
			@Override
			public int compare(GridRow row1, GridRow row2) {
				int result = 0;
				// Any row that is not of type 2, or that is empty, compares equal to every other
				// row. Such rows are not ordered by the column value; they are left out of the
				// sorted list and keep their positions in the grid.
				if (row1.getRowType() != 2 || row1.isEmptyRow()) {
					return result;
				}
				if (row2.getRowType() != 2 || row2.isEmptyRow()) {
					return result;
				}

				IUnitData dataA = row1.getCellAt(index).getUnitData();
				IUnitData dataB = row2.getCellAt(index).getUnitData();
				// Type 1 sorts ascending and any other value sorts descending.
				if (type == 1) {
					result = dataA.compareTo(dataB);
				} else {
					result = dataB.compareTo(dataA);
				}
				return result;
			}
		});
		int k = 0;
		for (int i = 0; i < this.rowArray.size(); i++) {
			GridRow r = this.rowArray.get(i);
			if (r.getRowType() == 2 && !r.isEmptyRow()) {
				this.rowArray.set(i, sortRows.get(k++));
			}
		}

		// 更新行的top值 bottom值
		int curPos = 0;
		for (GridRow row : rowArray) {
			row.setTop(curPos);
			row.setBottom(curPos + row.getHeight());
			curPos += row.getHeight();
		}
	}

	/**
	 * 交换两行的位置
	 *
	 * @param rowIndex
	 * @param excRowIndex
	 */
	public void exchangeRow(int rowIndex, int excRowIndex) {
		// Each row takes the other's top and bottom before the list swap; the rows between them
		// are not shifted.
		GridRow row = this.rowArray.get(rowIndex);
		int rowTop = row.getTop();
		int rowBottom = row.getBottom();

		GridRow excRow = this.rowArray.get(excRowIndex);
		row.setTop(excRow.getTop());
		row.setBottom(excRow.getBottom());

		excRow.setTop(rowTop);
		excRow.setBottom(rowBottom);

		Collections.swap(this.rowArray, rowIndex, excRowIndex);
	}

	/**
	 * 删除行
	 * @param index
	 */
	public void deleteRow(int index) {
		int size = this.rowArray.size();
		if (size == 0 ) {
			return;
		}

		// -1 and an empty list are no-ops.
		if (index == -1) {
			return;
		}

		if (index >= 0) {
			GridRow row = this.rowArray.get(index);
			int height = row.getHeight();
			this.rowArray.remove(index);
			// Shifting starts at index itself, because the next row now occupies that slot after
			// the removal.
			this.updateRowPosition(index, -1 * height);
		}
	}

	/**
	 * 获取总行数
	 */
	public int getRowCount() {
		return this.rowArray.size();
	}

	/**
	 * 获取指定下标的行
	 * @return
	 */
	public GridRow getRow(int index) {
		return this.rowArray.get(index);
	}

	/**
	 * 获取单元格对象
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	public IGridCell getCell(int rowIndex, int columnIndex) {
		return this.rowArray.get(rowIndex).getCellAt(columnIndex);
	}

	/**
	 * 获取指定行的下标
	 * @param row 数据行
	 * @return 行下标
	 */
	public int getRowIndex(GridRow row) {
		return this.rowArray.indexOf(row);
	}

	/**
	 * 获取指定的 rowDistance 点坐标在哪一行（二分查找）
	 *
	 * @param begin 开始查找的行下标
	 * @param end 结束查找的行下标
	 * @param rowDistance 纵向坐标点
	 * @return 行下标
	 */
	public int getRowIndex(int begin, int end, int rowDistance) {
		// Binary search that needs rows in order with contiguous top..bottom ranges; a hit means
		// top <= y < bottom, so rows of height 0 never match. Example: ten 30-high rows and y = 95
		// search 0..9, then 0..3 and 2..3, and then 3..3 hits row 3 (90..120).
		if (end < begin) {
			return -1;
		}

		int mid = (begin + end) / 2;
		GridRow row = this.rowArray.get(mid);

		// 命中
		if (row.getTop() <= rowDistance && rowDistance < row.getBottom()) {
			return mid;
		}

		// 未命中
		if (begin == end) {
			return -1;
		}

		if (rowDistance < row.getTop()) {
			// Stepping past mid, clamped to the range, keeps each recursion smaller than the last.
			if (--mid < begin) {
				mid = begin;
			}
			return this.getRowIndex(begin, mid, rowDistance);
		} else {
			if (++mid > end) {
				mid = end;
			}
			return this.getRowIndex(mid, end, rowDistance);
		}
	}

	/**
	 * 获取指定的 columnDistance 点除在哪一列
	 *
	 * @param begin 开始查找的列下标
	 * @param end 结束查找的列下标
	 * @param columnDistance columnDistance 点
	 * @return 指定列
	 */
	public int getLeafColumnIndex(int begin, int end, int columnDistance) {
		// Scans every visible leaf column from the left; begin and end only reject an empty range.
		// Both edges are inclusive, so at a shared edge the left column wins: with columns 0..80
		// and 80..180, x = 80 gives 0.
		if (end < begin) {
			return -1;
		}

		for (int i = 0; i < this.columnArray.size(); i++) {
			GridColumn column = this.columnArray.get(i);

			// 不可见的列不需要查找
			if (!column.isVisible()) {
				continue;
			}

			int left = column.getLeft();
			int right = column.getRight();
			if (left <= columnDistance && columnDistance <= right) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取指定的 distance 点处在哪一个顶级列
	 *
	 * @param begin 开始查找的列下标
	 * @param end 结束查找的列下标
	 * @param distance 横向坐标点
	 * @return 顶级列下标
	 */
	public int getTopColumnIndex(int begin, int end, int distance) {
		// Same inclusive linear scan as the leaf version, but over visible top columns.
		if (end < begin) {
			return -1;
		}

		for (int i = 0; i < this.topColumnArray.size(); i++) {
			GridColumn column = this.topColumnArray.get(i);
			// 不可见的列不需要查找
			if (!column.isVisible()) {
				continue;
			}

			int left = column.getLeft();
			int right = column.getRight();
			if (left <= distance && distance <= right) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 计算可见区域宽度
	 *
	 * @return
	 */
	public int getScrollWidth() {
		// Gives the width of the scrolling part, from the first unfrozen column's left to the last
		// column's right; when every column is frozen, it falls back to the whole width. Example:
		// widths 50, 100, 70 with one frozen column give 220 - 50 = 170.
		int tmpLeft = 0;
		if (this.freezeColumnCount < this.columnArray.size()) {
			tmpLeft = this.columnArray.get(this.freezeColumnCount).getLeft();
		}

		int tmpRight = 0;
		if (!this.columnArray.isEmpty()) {
			tmpRight = this.columnArray.get(this.columnArray.size() - 1).getRight();
		}

		return tmpRight - tmpLeft;
	}

	/**
	 * 计算可见区域高度
	 *
	 * @return
	 */
	public int getScrollHeight() {
		int tmpTop = 0;
		// Same rule as getScrollWidth, applied to rows.
		if (this.freezeRowCount < this.rowArray.size()) {
			tmpTop = this.rowArray.get(this.freezeRowCount).getTop();
		}

		int tmpBottom = 0;
		if (!this.rowArray.isEmpty()) {
			tmpBottom = this.rowArray.get(this.rowArray.size() - 1).getBottom();
		}

		return tmpBottom - tmpTop;
	}

	/**
	 * 检查区域的有效性
	 * @param range
	 */
	public void checkRowValid(IndexRange range) {
		// The range is valid only when both ends are row indexes that exist.
		if (this.checkRowIndex(range.getFrom()) && this.checkRowIndex(range.getTo())) {
			range.setValid(true);
		} else {
			range.setValid(false);
		}
	}

	public void setRowHeight(int index, int height) {
		GridRow row = this.rowArray.get(index);
		// The delta returned by GridRow.setHeight shifts every row below this one.
		int delta = row.setHeight(height);
		this.updateRowPosition(index + 1, delta);
	}

	public void setColumnWidth(int index, int newWidth) {
		GridColumn column = this.columnArray.get(index);
		// The delta returned by setWidth shifts the columns to the right; parent headers are then
		// refitted to their children.
		int delta = column.setWidth(newWidth);
		this.updateColumnPosition(index + 1, delta);
		/// 修改了列宽，因此要动态调整多级表头中，有可能存在的父列的left, right, witdh值
		this.computeParentColumnPosition();
	}

	/**
	 * 设置列可见性
	 *
	 * @param index
	 * @param visible
	 */
	public void updateColumnPosition(int index, boolean visible) {
		// Shifts later columns by the column's lastWidth: right when it is shown and left when it
		// is hidden. It does not change the column's own visibility or width.
		GridColumn column = this.columnArray.get(index);
		/// 列舍弃时，其左边列的right 值不需要改变
		int lastWidth = column.getLastWidth();
		if (!visible) {
			lastWidth = -1 * lastWidth;
		}
		this.updateColumnPosition(index + 1, lastWidth);
		/// 设置列可见性，因此要动态调整多级表头中，有可能存在的父列的left, right, witdh值
		this.computeParentColumnPosition();
	}

	// 动态计算多级表头中父级列的位置信息
	private void computeParentColumnPosition() {
		//  重新计算树深
		calcDeep();
		// Works through levels from topDeep - 1 up to 1, deepest first, so each parent reads
		// children that are already refitted.
		for (int i = topDeep - 1; i >= 1; i--) {
			int count = this.topColumnArray.size();
			for (int j = 0; j < count; j++) {
				GridColumn topColumn = this.topColumnArray.get(j);
				this.computeColumn(topColumn, i);
			}
		}
	}

	/**
	 * Descends from a top column until it reaches columns at the given depth, fits each one to its
	 * first and last child, and hides it when the resulting width is 0.
	 */
	private void computeColumn(GridColumn column, int deep) {
		int columnDeep = column.getDeep();
		if (columnDeep == deep) {
			int size = column.size();
			if (size > 0) {
				GridColumn first = column.getColumn(0);
				GridColumn last = column.getColumn(size - 1);
				int begin = first.getLeft();
				int end = last.getRight();
				column.setLeft(begin);
				column.setRight(end);
				column.setWidth(end - begin);
			}

			if (column.getWidth() == 0) {
				column.setVisible(false);
			} else {
				column.setVisible(true);
			}

		} else {
			for (int i = 0; i < column.size(); i++) {
				GridColumn nest = column.getColumn(i);
				this.computeColumn(nest, deep);
			}
		}
	}

	/**
	 * 计算多级表头的最大深度
	 */
	public void calcDeep() {
		// Takes the maximum depth over the leaf columns; topDeep is never lowered here.
		int tempDeep = -1;
		for (int i = 0; i < columnArray.size(); i++) {
			GridColumn column = getColumn(i);
			tempDeep = column.getDeep();
			if (tempDeep > topDeep) {
				topDeep = tempDeep;
			}
		}
	}

	/**
	 * 获取多级表头的深度值
	 */
	public int getDeep() {
		return topDeep;
	}

	public int getLeafColumnIndex(String columnKey) {
		// An unknown key makes the unboxing throw NullPointerException, so check contains first.
		return this.leafIndexMap.get(columnKey);
	}

	public boolean contains(String columnKey) {
		return this.leafIndexMap.containsKey(columnKey);
	}

	public IGridColumn getColumn(String columnKey) {
		// Linear search of the current leaf list by key; returns null when nothing matches.
		for (int i = 0; i < this.columnArray.size(); i++) {
			IGridColumn column = this.columnArray.get(i);
			if (column.getKey().equals(columnKey)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * 获取树层级的高度
	 *
	 * @return
	 */
	public int getTreeLevel() {
		return treeLevel;
	}

	/**
	 * 设置树层级的高度，取最大值
	 *
	 * @param level
	 */
	public void setTreeLevel(int level) {
		// Keeps the largest level seen, so a smaller value is ignored.
		if (level > this.treeLevel) {
			this.treeLevel = level;
		}
	}

	/**
	 * Header rows are 30-pixel bands. A parent takes one band, and a leaf stretches from its level
	 * to the bottom: (topDeep - deep + 1) * 30, so with topDeep 2 a leaf at depth 1 is 60 high.
	 * Hits use (start, end] vertically and (left, right] horizontally; on a miss, the children are
	 * tried below this band.
	 */
	public int hitTestColumn(GridColumn column, int x, int y, int yPos) {
		int offset = 0;
		int start = yPos;
		if (column.hasChild()) {
			offset = 30;
		} else {
			offset = (this.topDeep - column.getDeep() + 1) * 30;
		}

		int end = start + offset;
		int result = -1;
		if (y > start && y <= end) {
			if (x > column.getLeft() && x <= column.getRight()) {
				result = column.getIndex();
			}
		}
		// Children start where this column's band ends.
		yPos += offset;

		if (result == -1 && column.getColumnArray().size() > 0) {
			List<GridColumn> list = column.getColumnArray();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				result = this.hitTestColumn(list.get(i), x, y, yPos);
				if (result != -1) {
					return result;
				}
			}
			return result;
		}
		return result;
	}
}
