/*
 * Borderless grid cell label that keeps the grid, row and column it belongs to; updateRowIndex
 * lets the stored row follow a row change.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;

import javafx.scene.control.Label;

public class gcCellLabel extends Label {
	
	private EnGrid grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param rowIndex
	 */
	public gcCellLabel(EnGrid grid, int rowIndex, int columnIndex) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.setBorder(null);
	}
	
	public void updateRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
