/*
 * Grid cell check box that writes its selected state into the grid model at its row and column
 * whenever the user toggles it.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

public class gcCellCheckBox extends CheckBox {
	private EnGrid grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;
	
	/**
	 * @Title: Constructor
	 * @Description: 构造函数
	 * @param grid
	 * @param rowIndex
	 * @param columnIndex
	 */
	public gcCellCheckBox(EnGrid grid, int rowIndex, int columnIndex) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		
		this.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				boolean selected = isSelected();
				EnGridModel model = grid.getModel();
				// The row is read from the field so that updateRowIndex takes effect; the column
				// is the constructor argument, captured once.
				model.setValue(gcCellCheckBox.this.rowIndex, columnIndex, selected, true);
			}
		});
	}
	
	public void updateRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
