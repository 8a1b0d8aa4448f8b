/*
 * Grid cell button that reports each click to the grid's listener as a button click at its stored
 * row and column.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

public class gcCellButton extends Button {
	private EnGrid grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param rowIndex
	 */
	public gcCellButton(EnGrid grid, int rowIndex, int columnIndex) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				clicked();
			}
		});
	}
	
	/**
	 * Does nothing when the grid has no listener.
	 */
	private void clicked() {
		IEnGridListener listener = grid.getListener();
		if (listener != null) {
			listener.fireButtonClicked(this.rowIndex, this.columnIndex);
		}
	}
	
	/**
	 * A click reports the row stored at that moment, so this must follow any change of the row the
	 * button shows; the column stays fixed.
	 */
	public void updateRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
