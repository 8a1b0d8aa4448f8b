/*
 * Carries the grid, position, alignment and dimensions of the cell being edited, and turns the
 * grid key and indices into a UnitContext on demand.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.CellDimension;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

public class GridCellEditorContext {
	private Grid grid;
	/**
	 * Row, column and both alignments start at -1 until set.
	 */
	private int rowIndex = -1;
	private int columnIndex = -1;
	private int hAlign = -1;
	private int vAlign = -1;

	private CellDimension dimension = null;

	public void setRow(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRow() {
		return this.rowIndex;
	}

	public void setColumn(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getColumn() {
		return this.columnIndex;
	}

	public Grid getGrid() {
		return this.grid;
	}

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public CellDimension getDimension() {
		return dimension;
	}

	public void setDimension(CellDimension dimension) {
		this.dimension = dimension;
	}

	public int getHAlign() {
		return hAlign;
	}

	public void setHAlign(int align) {
		this.hAlign = align;
	}

	public int getVAlign() {
		return vAlign;
	}

	public void setVAlign(int align) {
		this.vAlign = align;
	}

	/**
	 * Builds a new UnitContext on every call from the grid key and the current row and column.
	 * setGrid must have been called first, since grid.getKey() is read here.
	 */
	public IUnitContext newUnitContext() {
		return new UnitContext(this.grid.getKey(), rowIndex, columnIndex);
	}
}
