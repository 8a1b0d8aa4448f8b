/*
 * Shows a Label-valued tree table cell for the caption column by using the label as the graphic,
 * at a fixed preferred height.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;

/**
 * 树表格的节点类
 *
 */
final class LabelTreeCell2 extends TreeTableCell<OptPermItem, Label> {
	
	private CaptionLabelCellFactory factory;
	
	LabelTreeCell2(CaptionLabelCellFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	protected void updateItem(Label item, boolean empty) {
		super.updateItem(item, empty);
		this.setPrefHeight(30);
		
		// The graphic is reset first so that a recycled cell drops its previous label.
		setGraphic(null);
		if(item != null) {
			setGraphic(item);
		}
	}
}
