/*
 * Builds the check box cells for an OptPermItem tree table column. Each call returns a new
 * CheckBoxTreeCell2, centred and given the same thin grey border as the label columns.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

/**
 * 树表格单元格工厂类
 *
 */
final class OptPermCheckBoxCellFactory implements Callback<TreeTableColumn<OptPermItem, CheckBox>, TreeTableCell<OptPermItem, CheckBox>> {
	
	private OptPermTreeView view;
	
	OptPermCheckBoxCellFactory(OptPermTreeView view) {
		this.view = view;
	}

	@Override
	public TreeTableCell<OptPermItem, CheckBox> call(TreeTableColumn<OptPermItem, CheckBox> param) {
		CheckBoxTreeCell2 checkBoxTreeCell = new CheckBoxTreeCell2(this);
		// Centring puts each row's check box in the middle of its column rather than at the left
		// edge.
		checkBoxTreeCell.setAlignment(Pos.CENTER);
		checkBoxTreeCell.setStyle("-fx-border-style: solid; -fx-border-width:0.1; -fx-border-color: grey");
		return checkBoxTreeCell;
	}

}
