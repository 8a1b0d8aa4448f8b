/*
 * Supplies the column's cells: each call builds a new hyperlink cell that is given this factory
 * and the column's list view.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Creates hyperlink cells tied to this column and its list view.
 */
final class HyperLinkCellFactory implements Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> {
	final HyperLinkListColumn column;
	
	HyperLinkCellFactory(HyperLinkListColumn column) {
		this.column = column;
	}

	@Override
	public final TableCell call(TableColumn<ListViewRow, DataNode> t) {
		// JavaFX calls this whenever it needs a cell, so cells are never shared.
		return new HyperLinkListCell(this, this.column.listView);
	}
}
