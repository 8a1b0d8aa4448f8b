/*
 * Creates the visible column's cells as plain, centred check-box cells. Each cell gets a
 * FormVisibleCellListener on its graphic, so its CheckBox triggers FormVisibleAction. Unlike
 * enable cells, these cells are not disabled by the row's modified flag.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.geometry.Pos;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

final class FormVisibleCellFactory implements Callback<TreeTableColumn<RightsItem, Boolean>, TreeTableCell<RightsItem, Boolean>> {
	final FormRightsDataPane pane;

	FormVisibleCellFactory(FormRightsDataPane pane) {

		this.pane = pane;
	}

	@Override
	public final TreeTableCell<RightsItem, Boolean> call(TreeTableColumn<RightsItem, Boolean> param) {

		CheckBoxTreeTableCell<RightsItem, Boolean> cell = new CheckBoxTreeTableCell<RightsItem, Boolean>();

		cell.setAlignment(Pos.CENTER);

		cell.graphicProperty().addListener(new FormVisibleCellListener(this, cell));

		return cell;
	}

}
