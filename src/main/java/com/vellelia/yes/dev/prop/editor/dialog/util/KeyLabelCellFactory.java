/*
 * Builds the Label cells for another OptPermItem tree table column; each call makes a new
 * LabelTreeCell with the same thin grey border.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.scene.control.Label;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * 树表格单元格工厂类
 *
 */
final class KeyLabelCellFactory implements Callback<TreeTableColumn<OptPermItem, Label>, TreeTableCell<OptPermItem, Label>> {
	
	private OptPermTreeView view;
	
	KeyLabelCellFactory(OptPermTreeView view) {
		this.view = view;
	}

	@Override
	public TreeTableCell<OptPermItem, Label> call(TreeTableColumn<OptPermItem, Label> param) {
		LabelTreeCell labelTreeCell = new LabelTreeCell(this);
		// The 0.1 border width draws a hairline grid line around every cell.
		labelTreeCell.setStyle("-fx-border-style: solid; -fx-border-width:0.1; -fx-border-color: grey");
		return labelTreeCell;
	}

}
