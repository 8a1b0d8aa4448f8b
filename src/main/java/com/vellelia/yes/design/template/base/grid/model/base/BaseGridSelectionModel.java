/*
 * Holds a rectangular grid selection as four integer properties, left, top, right and bottom, all
 * inclusive and -1 when nothing is selected, and checks it against the owning grid's row and
 * column counts. Each actual change of an edge goes to a SelectionChangeListener, which marks this
 * Observable changed and notifies its observers. Because select sets the four edges one by one,
 * observers can be told up to four times per call, each time seeing partly updated bounds. The
 * top-left cell serves as the focus.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.CellSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javafx.beans.property.SimpleIntegerProperty;

public class BaseGridSelectionModel extends Observable {

	public static final int CONTENT = 0;
	public static final int COLUMN_HEADER = 1;
	public static final int ROW_HEADER = 2;

	/**
	 * Grid area of the selection, defaulting to CONTENT; nothing else in this class reads it.
	 */
	private int loc = CONTENT;

	private SimpleIntegerProperty leftProperty = new SimpleIntegerProperty(-1);
	private SimpleIntegerProperty topProperty = new SimpleIntegerProperty(-1);
	private SimpleIntegerProperty rightProperty = new SimpleIntegerProperty(-1);
	private SimpleIntegerProperty bottomProperty = new SimpleIntegerProperty(-1);

	private AbstractGridModel<?> model;

	public BaseGridSelectionModel(AbstractGridModel<?> m) {
		this.model = m;
		SelectionChangeListener che = new SelectionChangeListener(this);
		leftProperty.addListener(che);
		topProperty.addListener(che);
		rightProperty.addListener(che);
		bottomProperty.addListener(che);
	}

	// 使同包的选择监听器可以标记改变
	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}

	public void setLocation(int loc) {
		this.loc = loc;
	}

	public int getLocation() {
		return this.loc;
	}

	public void select(int left, int top, int right, int bottom) {
		this.leftProperty.set(left);
		this.topProperty.set(top);
		this.rightProperty.set(right);
		this.bottomProperty.set(bottom);
	}

	/**
	 * Valid only when both column edges lie in 0..columnCount-1, both row edges in 0..rowCount-1,
	 * and neither pair is reversed.
	 */
	public boolean isValid() {
		int rcount = model.getRowCount();
		int ccount = model.getColumnCount();
		if (this.getLeft() < 0 || this.getLeft() >= ccount) {
			return false;
		}
		if (this.getRight() < 0 || this.getRight() >= ccount) {
			return false;
		}
		if (this.getRight() < this.getLeft()) {
			return false;
		}

		if (this.getTop() < 0 || this.getTop() >= rcount) {
			return false;
		}

		if (this.getBottom() < 0 || this.getBottom() >= rcount) {
			return false;
		}
		if (this.getBottom() < this.getTop()) {
			return false;
		}
		return true;
	}

	public int getLeft() {
		return leftProperty.get();
	}

	public int getTop() {
		return topProperty.get();
	}

	public int getRight() {
		return rightProperty.get();
	}

	public int getBottom() {
		return bottomProperty.get();
	}

	/**
	 * The focus is always the top-left corner of the selection.
	 */
	public int getFocusRow() {
		return this.getTop();
	}

	public int getFocusColumn() {
		return this.getLeft();
	}

	public boolean isFocused(int row, int column) {
		if (row == this.getTop() && column == this.getLeft()) {
			return true;
		}
		return false;
	}

	/**
	 * A row counts only while the whole selection is valid, and then only when it lies between top
	 * and bottom inclusive.
	 */
	public boolean isRowSelected(int row) {
		if (this.isValid()) {
			if (row < this.getTop() || row > this.getBottom()) {
				return false;
			}
			return true;
		}
		return false;
	}

	public boolean isColumnSelected(int column) {
		if (this.isValid()) {
			if (column < this.getLeft() || column > this.getRight()) {
				return false;
			}
			return true;
		}
		return false;

	}

	/**
	 * Collects cells row by row: left 1, top 2, right 2, bottom 3 yields (2,1), (2,2), (3,1),
	 * (3,2); the list stays empty when left or top is -1.
	 */
	public List<AbstractGridCellModel<?>> getSelectedCellModels() {
		List<AbstractGridCellModel<?>> ret = new ArrayList<AbstractGridCellModel<?>>();
		int left = this.getLeft();
		int top = this.getTop();
		int right = this.getRight();
		int bottom = this.getBottom();
		if (left == -1 || top == -1) {
			return ret;
		}
		for (int dbtop = top; dbtop <= bottom; dbtop++) {
			for (int dbleft = left; dbleft <= right; dbleft++) {
				ret.add(model.getCell(dbtop, dbleft));
			}
		}
		return ret;
	}

	public AbstractGridCellModel<?> getSelectedSingleCellModel() {
		if (this.getTop() == -1 || this.getLeft() == -1) {
			return null;
		}
		AbstractGridCellModel<?> ret = model.getCell(this.getTop(), this.getLeft());
		return ret;
	}

	public CellSpan getSelectedCellSpan() {
		int left = this.getLeft();
		int top = this.getTop();
		int right = this.getRight();
		int bottom = this.getBottom();
		return new CellSpan(left, top, right, bottom);
	}

	public boolean isSelectSingleRow() {
		if (this.getTop() >= 0 && this.getTop() == this.getBottom()) {
			return true;
		}
		return false;
	}

	public boolean isSelectSingleColumn() {
		if (this.getLeft() >= 0 && this.getLeft() == this.getRight()) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the row and column checks, this compares the raw bounds without calling isValid.
	 */
	public boolean isInSelectedSection(int row, int column) {
		if (row >= this.getTop() && row <= this.getBottom() && column >= this.getLeft() && column <= this.getRight()) {
			return true;
		}
		return false;
	}

}
