/*
 * Writes a check box's state as the text true or false into column 0 of its grid row, where
 * getSelectItems later reads the selection; the row index is fixed when the cell builds the box.
 */
package com.vellelia.yes.dev.datamap.base;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;

/**
 * 
 * CheckBoxActionHandler.java
 * 
 */
final class CheckBoxActionHandler implements EventHandler<ActionEvent> {
	private int rowIndex;
	private CheckBox checkBox;
	private CheckBoxCell cell;
	
	CheckBoxActionHandler(CheckBoxCell cell, int rowIndex, CheckBox checkBox) {
		this.cell = cell;
		this.rowIndex = rowIndex;
		this.checkBox = checkBox;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.cell.factory.dialog.itemGrid.getModel().setValue(this.rowIndex, 0, this.checkBox.isSelected() + "");
	}
}
