/*
 * Models one grid row as observable attributes (Type and Height are kept in the inherited
 * attribute map) plus an ordered, observable list of cell models and a vertical top/bottom
 * position. Cells are made through createCell, which wraps the subclass's createCellModel and
 * gives each new cell a handler that reports its row index through the row's IRowLocationHandler
 * and its column index as its current position in the list. Column edits such as insert, remove
 * and swap therefore need no renumbering, and isChanged and isUsed fold the cells' state into the
 * row's.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class AbstractGridRowModel<T> extends BaseObservableModel<T> {
	private int top = -1; // 行在布局中的顶部定位位置
	private int bottom = -1; // 行在布局中的底部定位位置
	/**
	 * List order is column order; each cell's column index is read back from its position here.
	 */
	private ObservableList<AbstractGridCellModel<?>> cellArray = FXCollections.observableArrayList();
	private boolean touched = false;
	private String expandSource = "";
	private String tableKey = "";

	/**
	 * These defaults, Type 5 and Height 35, are the values isUsed treats as unused.
	 */
	public AbstractGridRowModel() {
		this.set("Type", 5);
		this.set("Height", 35);
	}

	public void setRowType(int rowType) {
		this.set("Type", rowType);
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public int getRowType() {
		return TypeConvertor.toInteger(this.get("Type"));
	}

	/**
	 * Appends columnCount new cells after any cells already present, whatever the current size.
	 */
	public void ensureCells(int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			this.cellArray.add(createCell());
		}
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getTop() {
		return this.top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getBottom() {
		return this.bottom;
	}

	/**
	 * Moves both edges together, so top 70 and bottom 105 with delta -35 become 35 and 70 and the
	 * height is unchanged.
	 */
	public void offsetPosition(int delta) {
		this.top += delta;
		this.bottom += delta;
	}

	/**
	 * Bottom is recomputed from the current top, so the top must be placed first; with top 70 and
	 * height 40, bottom becomes 110.
	 */
	public void setHeight(int height) {
		this.set("Height", height);
		this.bottom = this.top + height;
	}

	public int getHeight() {
		return TypeConvertor.toInteger(this.get("Height"));
	}

	public void add(int index, AbstractGridCellModel<T> cell) {
		this.cellArray.add(index, cell);
	}

	public void add(AbstractGridCellModel<T> cell) {
		this.cellArray.add(cell);
	}

	public int size() {
		return this.cellArray.size();
	}

	public void remove(int index) {
		this.cellArray.remove(index);
	}

	public AbstractGridCellModel<?> get(int index) {
		return this.cellArray.get(index);
	}

	public void insertTail(int count) {
		for (int i = 0; i < count; i++) {
			this.cellArray.add(createCell());
		}
	}

	/**
	 * Inserting at index + i keeps the new cells in order, so insertAt(2, 3) fills positions 2, 3
	 * and 4 and the old cell at 2 moves to 5.
	 */
	public void insertAt(int index, int count) {
		for (int i = 0; i < count; i++) {
			this.cellArray.add(index + i, createCell());
		}
	}

	/**
	 * Each removal shifts the following cells left, so removing at the same index count times
	 * drops a contiguous run that starts at index.
	 */
	public void removeAt(int index, int count) {
		for (int i = 0; i < count; i++) {
			this.cellArray.remove(index);
		}
	}

	/**
	 * Exchanges two blocks of cells that may differ in size and may be passed in either order. The
	 * later block is cut first so the earlier block's indices stay valid. The later block is then
	 * placed where the earlier one began, and the earlier block goes at the later index shifted by
	 * the size difference. For a b c d e, swapping index 0 span 1 with index 3 span 2 gives d e b
	 * c a, with the second insert starting at 3 + (2 - 1) = 4.
	 */
	public void swap(int sourceIndex, int sourceSpan, int targetIndex, int targetSpan) {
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
		for (int i = 0; i < secondSpan; i++) {
			sv[i] = this.cellArray.get(secondIndex);
			this.cellArray.remove(secondIndex);
		}

		Object[] fv = new Object[firstSpan];
		for (int i = 0; i < firstSpan; i++) {
			fv[i] = this.cellArray.get(firstIndex);
			this.cellArray.remove(firstIndex);
		}

		for (int i = 0; i < secondSpan; i++) {
			this.cellArray.add(firstIndex + i, (AbstractGridCellModel<?>) sv[i]);
		}

		int adjustSecondIndex = secondIndex + (secondSpan - firstSpan);
		for (int i = 0; i < firstSpan; i++) {
			this.cellArray.add(adjustSecondIndex + i, (AbstractGridCellModel<?>) fv[i]);
		}
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public boolean isTouched() {
		return this.touched;
	}

	public String getExpandSource() {
		return this.expandSource;
	}

	public void setExpandSource(String expandSource) {
		this.expandSource = expandSource;
	}

	/**
	 * A blank string counts the same as null: no expand source.
	 */
	public boolean hasExpandSource() {
		return !StringUtil.isBlankOrNull(this.expandSource);
	}

	public int indexOf(Object cell) {
		return this.cellArray.indexOf(cell);
	}

	/**
	 * Returns the live list, so edits made through it change the row directly.
	 */
	public List<AbstractGridCellModel<?>> getCells() {
		return this.cellArray;
	}

	@Override
	public boolean isChanged() {
		// Stops at the first change found, checking the row's own attributes before any cell.
		if (super.isChanged()) {
			return true;
		}
		for (AbstractGridCellModel<?> cellModel : this.cellArray) {
			if (cellModel.isChanged()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isUsed() {
		// A row counts as used once its type or height differs from the constructor defaults, or
		// once any cell reports use.
		if (this.getRowType() != 5) {
			return true;
		}
		if (this.getHeight() != 35) {
			return true;
		}
		for (AbstractGridCellModel<?> cellModel : this.cellArray) {
			if (cellModel.isUsed()) {
				return true;
			}
		}
		return false;
	}

	// ---------------model location manage----------------

	private IRowLocationHandler rowLocationHandler = null;

	public void setRowLocationHandler(IRowLocationHandler rowLocationHandler) {
		this.rowLocationHandler = rowLocationHandler;
	}

	/**
	 * The handler captures this cell and looks it up by identity on each call, so its column index
	 * follows later inserts, removals and swaps.
	 */
	private AbstractGridCellModel<?> createCell() {
		AbstractGridCellModel<?> cell = this.createCellModel();
		cell.setCellLocationHandler(new ICellLocationHandler() {
			@Override
			public int getRowIndex() {
				return AbstractGridRowModel.this.getRowIndex();
			}

			@Override
			public int getColumnIndex(AbstractGridCellModel<?> cellModel) {
				return AbstractGridRowModel.this.cellArray.indexOf(cell);
			}
		});
		return cell;
	}

	protected abstract AbstractGridCellModel<?> createCellModel();

	/**
	 * Without a handler, every row reports index 0.
	 */
	public int getRowIndex() {
		if (this.rowLocationHandler != null) {
			return this.rowLocationHandler.getRowIndex(this);
		}
		return 0;
	}
}
