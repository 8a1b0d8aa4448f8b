/*
 * Builds the enable column's cells. Each cell is a centred FormEnableCell with a
 * FormEnableCellListener on its graphic, so any CheckBox the cell shows gets a RightsCheckHandler
 * action. The factory keeps the pane and the column so that cells and listeners can reach the tree
 * and the header boxes.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.geometry.Pos;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.util.Callback;

final class FormEnableCellFactory implements Callback<TreeTableColumn<RightsItem, Boolean>, TreeTableCell<RightsItem, Boolean>> {

	/**
	 * Read by each FormEnableCell to map its row index to a tree item.
	 */
	final TreeTableColumn column;
	final FormRightsDataPane pane;

	FormEnableCellFactory(FormRightsDataPane pane, TreeTableColumn column) {

		this.pane = pane;
		this.column = column;
	}

	@Override
	public final TreeTableCell<RightsItem, Boolean> call(TreeTableColumn<RightsItem, Boolean> param) {

		CheckBoxTreeTableCell<RightsItem, Boolean> cell = new FormEnableCell(this);

		cell.setAlignment(Pos.CENTER);

		cell.graphicProperty().addListener(new FormEnableCellListener(this, cell));

		return cell;
	}
}
