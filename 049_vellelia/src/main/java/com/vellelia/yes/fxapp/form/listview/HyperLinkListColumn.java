/*
 * Defines a list view column of DataNode values whose cells come from HyperLinkCellFactory, built
 * with this column so the cells can reach its settings and list view. The columnIndex passed to
 * install selects which cell of each ListViewRow feeds the column.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class HyperLinkListColumn extends ListColumn<DataNode> {
	public HyperLinkListColumn(ListView listView, String key, int controlType) {
		super(listView, key, controlType);
		this.listView = listView;
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new HyperLinkCellFactory(this);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int columnIndex) {
		return new ListCellValueFactory<DataNode>(columnIndex);
	}

	@Override
	public void install(int columnIndex) {
		this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex));
		this.setCellFactory(this.getCustomCellFactory());
	}
}
