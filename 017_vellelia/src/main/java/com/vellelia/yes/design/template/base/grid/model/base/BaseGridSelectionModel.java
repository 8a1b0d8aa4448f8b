/*
 * Holds a grid's selection as a rectangle of column bounds (left, right) and row bounds (top,
 * bottom). Each bound is a JavaFX integer property that starts at -1, meaning nothing is selected.
 * Any change to a bound marks this Observable changed and notifies its observers with a
 * "selection-change" ActionContext carrying the cell at the top-left corner. Queries read cells
 * and row and column counts from the AbstractGridModel passed to the constructor. The focus cell
 * is the top-left corner.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.ActionContext;
import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class BaseGridSelectionModel extends Observable {
	/**
	 * These are the values for setLocation; the field starts at CONTENT and is only stored and
	 * returned here.
	 */
	public static final int CONTENT = 0;
	public static final int COLUMN_HEADER = 1;
	public static final int ROW_HEADER = 2;

	private int loc = CONTENT;

	private SimpleIntegerProperty leftProperty = new SimpleIntegerProperty(-1);

	private SimpleIntegerProperty topProperty = new SimpleIntegerProperty(-1);

	private SimpleIntegerProperty rightProperty = new SimpleIntegerProperty(-1);

	private SimpleIntegerProperty bottomProperty = new SimpleIntegerProperty(-1);

	private AbstractGridModel<?> model = null;

	public BaseGridSelectionModel(AbstractGridModel<?> model) {
		super();
		this.model = model;
		// One listener is shared by all four bounds; a property fires only when its value actually
		// changes, so selecting the same rectangle again sends no notification.
		ChangeListener<Number> listener = new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				BaseGridSelectionModel.this.setChanged();
				ActionContext action = new ActionContext("selection-change", BaseGridSelectionModel.this.getSelectedSingleCellModel());
				BaseGridSelectionModel.this.notifyObservers(action);
			}

		};
		this.leftProperty.addListener(listener);
		this.topProperty.addListener(listener);
		this.rightProperty.addListener(listener);
		this.bottomProperty.addListener(listener);
	}

	public void setLocation(int loc) {
		this.loc = loc;
	}

	public int getLocation() {
		return this.loc;
	}

	/**
	 * 选择一个区域
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void select(int left, int top, int right, int bottom) {
		// The bounds are set one at a time, so a single call can notify observers up to four
		// times. During the earlier notifications, the remaining bounds still hold their old
		// values.
		this.leftProperty.set(left);
		this.topProperty.set(top);
		this.rightProperty.set(right);
		this.bottomProperty.set(bottom);
	}

	public boolean isValid() {
		// The selection is valid only when both column bounds lie in 0..columnCount-1, both row
		// bounds lie in 0..rowCount-1, and neither pair is reversed; the initial -1 bounds are
		// invalid.
		int rowCount = this.model.getRowCount();
		int columnCount = this.model.getColumnCount();
		return this.getLeft() >= 0 && this.getLeft() < columnCount //
				&& this.getRight() >= 0 && this.getRight() < columnCount //
				&& this.getRight() >= this.getLeft() //
				&& this.getTop() >= 0 && this.getTop() < rowCount //
				&& this.getBottom() >= 0 && this.getBottom() < rowCount //
				&& this.getBottom() >= this.getTop();
	}

	/**
	 * 获取左边界
	 * 
	 * @return
	 */
	public int getLeft() {
		return this.leftProperty.get();
	}

	/**
	 * 获得上边界
	 * 
	 * @return
	 */
	public int getTop() {
		return this.topProperty.get();
	}

	/**
	 * 获得右边界
	 * 
	 * @return
	 */
	public int getRight() {
		return this.rightProperty.get();
	}

	/**
	 * 获取下边界
	 * 
	 * @return
	 */
	public int getBottom() {
		return this.bottomProperty.get();
	}

	/**
	 * 焦点所在的行
	 * 
	 * @return
	 */
	public int getFocusRow() {
		return this.getTop();
	}

	/**
	 * 焦点所在的列
	 * 
	 * @return
	 */
	public int getFocusColumn() {
		return this.getLeft();
	}

	/**
	 * 判断某一单元格是否为焦点单元格
	 * 
	 * @param row
	 * @param column
	 * @return
	 */
	public boolean isFocused(int row, int column) {
		return row == this.getTop() && column == this.getLeft();
	}

	/**
	 * 判断行是否选中
	 * 
	 * @param row
	 * @return
	 */
	public boolean isRowSelected(int row) {
		// An invalid selection selects no row, whatever the bounds hold.
		return this.isValid() ? (row >= this.getTop() && row <= this.getBottom()) : false;
	}

	/**
	 * 判断一列是否选中
	 * 
	 * @param column
	 * @return
	 */
	public boolean isColumnSelected(int column) {
		return this.isValid() ? (column >= this.getLeft() && column <= this.getRight()) : false;
	}

	/**
	 * 获取选中的单元格列表
	 * 
	 * @return
	 */
	public List<AbstractGridCellModel<?>> getSelectedCellModels() {
		List<AbstractGridCellModel<?>> selectedCellModels = new ArrayList<AbstractGridCellModel<?>>();
		int left = this.getLeft();
		int top = this.getTop();
		int right = this.getRight();
		int bottom = this.getBottom();
		// Only left and top are checked here. Cells are gathered row by row, so left 1, top 2,
		// right 2, bottom 3 yields (2,1), (2,2), (3,1), (3,2).
		if (left == -1 || top == -1) {
			return selectedCellModels;
		}
		for (int row = top; row <= bottom; row++) {
			for (int col = left; col <= right; col++) {
				selectedCellModels.add(this.model.getCell(row, col));
			}
		}
		return selectedCellModels;
	}

	/**
	 * 获取选中的单个单元格
	 * 
	 * @return
	 */
	public AbstractGridCellModel<?> getSelectedSingleCellModel() {
		// Returns null while no selection exists, and this null is what the change notification
		// then carries.
		if (this.getTop() == -1 || this.getLeft() == -1) {
			return null;
		}
		return this.model.getCell(this.getTop(), this.getLeft());
	}

	/**
	 * 获取选择的区域的范围
	 * 
	 * @return
	 */
	public CellSpan getSelectedCellSpan() {
		int left = this.getLeft();
		int top = this.getTop();
		int right = this.getRight();
		int bottom = this.getBottom();
		return new CellSpan(left, top, right, bottom);
	}

	/**
	 * 只有一行选中
	 * 
	 * @return
	 */
	public boolean isSelectSingleRow() {
		// Top 4 with bottom 4 gives true; top -1 with bottom -1 gives false because of the first
		// check.
		return this.getTop() >= 0 && this.getTop() == this.getBottom();
	}

	/**
	 * 只有一列选中
	 * 
	 * @return
	 */
	public boolean isSelectSingleColumn() {
		return this.getLeft() >= 0 && this.getLeft() == this.getRight();
	}

	public boolean isInSelectedSection(int rowIndex, int colIndex) {
		// Unlike isRowSelected and isColumnSelected, this does not consult isValid and compares
		// the bounds directly.
		return rowIndex >= this.getTop() && rowIndex <= this.getBottom() && colIndex >= this.getLeft() && colIndex <= this.getRight();
	}
}
