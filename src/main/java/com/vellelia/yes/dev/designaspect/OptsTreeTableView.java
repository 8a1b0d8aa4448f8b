/*
 * Generic tree table view whose addColumn appends each given column after the existing ones.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

class OptsTreeTableView<T> extends TreeTableView<T>{

	public OptsTreeTableView() {
		super();
	}

	public void addColumn(TreeTableColumn<T, ?> col) {
		getColumns().add(col);
	}
}
