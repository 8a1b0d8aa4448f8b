/*
 * Supplies the cells for a sequence column: each call builds a new RowNumberCell bound to this
 * factory and to the list view that the column belongs to.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class CellFactory implements Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> {

	private SequenceListColumn column;	
	
	CellFactory(SequenceListColumn column) {
		this.column = column;
	}

	@Override
	public final TableCell<ListViewRow, DataNode> call(TableColumn<ListViewRow, DataNode> param) {
		return new RowNumberCell(this, this.column.listView);
	}
	
}
