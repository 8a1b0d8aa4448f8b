/*
 * Cell factory for button columns: each call returns a new ButtonListCell holding this factory,
 * through which the cell reaches the column and its list view.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class ButtonListCellFactory implements Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> {
	final ButtonListColumn column;
	
	ButtonListCellFactory(ButtonListColumn column) {
		this.column = column;
	}

	@Override
	public final TableCell call(TableColumn<ListViewRow, DataNode> t) {
		return new ButtonListCell(this, this.column.listView);
	}
}
