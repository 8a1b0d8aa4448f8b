/*
 * Cell factory for check-box columns: each call yields a new CheckBoxListCell holding this
 * factory, which is how the cell reaches the column's key, disable property and list view.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class CheckBoxListCellFactory implements Callback<TableColumn<ListViewRow, Boolean>, TableCell<ListViewRow, Boolean>> {
	final CheckBoxListColumn column;
	
	CheckBoxListCellFactory(CheckBoxListColumn column) {
		this.column = column;
	}

	@Override
	public final TableCell call(TableColumn<ListViewRow, Boolean> t) {
		return new CheckBoxListCell(this, this.column.listView);
	}

}
