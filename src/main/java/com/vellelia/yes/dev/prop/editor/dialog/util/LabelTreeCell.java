/*
 * Shows a tree table cell whose value is a ready-made Label by using that label as the cell's
 * graphic, at a fixed preferred height.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;

/**
 * 树表格的节点类
 *
 */
final class LabelTreeCell extends TreeTableCell<OptPermItem, Label> {
	
	private KeyLabelCellFactory factory;
	
	LabelTreeCell(KeyLabelCellFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	protected void updateItem(Label item, boolean empty) {
		super.updateItem(item, empty);
		this.setPrefHeight(30);
		
		// Clearing first keeps a reused cell from showing an earlier row's label when it becomes
		// empty.
		setGraphic(null);
		if(item != null) {
			setGraphic(item);
		}
	}
}
