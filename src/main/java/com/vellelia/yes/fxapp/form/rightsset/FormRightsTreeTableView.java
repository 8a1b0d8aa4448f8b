/*
 * Tree table view whose addColumn appends one column to the end of its column list.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

class FormRightsTreeTableView<T> extends TreeTableView<T> {
	public FormRightsTreeTableView() {

	}

	public void addColumn(TreeTableColumn<T, ?> col) {
		this.getColumns().add(col);
	}
}
