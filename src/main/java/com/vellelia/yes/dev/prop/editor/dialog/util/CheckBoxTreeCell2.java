/*
 * Shows a tree table cell whose value is itself a CheckBox by using that check box as the cell's
 * graphic.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeTableCell;

/**
 * 树表格的节点类
 *
 */
final class CheckBoxTreeCell2 extends TreeTableCell<OptPermItem, CheckBox> {
	
	private OptPermCheckBoxCellFactory factory;
	
	CheckBoxTreeCell2(OptPermCheckBoxCellFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	protected void updateItem(CheckBox item, boolean empty) {
		super.updateItem(item, empty);
		this.setPrefHeight(30);
		
		// Clearing first keeps a reused cell from holding an earlier row's check box.
		setGraphic(null);
		if(item != null) {
			setGraphic(item);
		}
	}
}
