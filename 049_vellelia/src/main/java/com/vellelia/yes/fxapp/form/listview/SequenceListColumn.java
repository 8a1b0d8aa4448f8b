/*
 * Column with a minimum width of 60. Its cells come from CellFactory, and its values are read by a
 * ListCellValueFactory for the index passed to install.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class SequenceListColumn extends ListColumn<DataNode> {

	public SequenceListColumn(ListView listView, String title, int sequence) {
		super(listView, title, sequence);
		this.setMinWidth(60);
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new CellFactory(this);
	}

	@Override
	public ListCellValueFactory<DataNode> getCustomCellValueFactory(int sequence) {
		return new ListCellValueFactory<DataNode>(sequence);
	}

	@Override
	public void install(int sequence) {
		this.setCellValueFactory(this.getCustomCellValueFactory(sequence));
		this.setCellFactory(this.getCustomCellFactory());
	}

}
