/*
 * Defines a list view column whose cells hold DataNode values and are drawn by
 * ButtonListCellFactory, which receives this column and so can reach its icon. install wires the
 * value factory for a given cell position and then the cell factory.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ButtonListColumn extends ListColumn<DataNode> {

	/**
	 * Set once in the constructor; package-private, so classes in this package can read it
	 * directly.
	 */
	String icon = null;

	public ButtonListColumn(ListView listView, String key, int controlType, String icon) {
		super(listView, key, controlType);
		this.icon = icon;
	}

	@Override
	public Callback<TableColumn<ListViewRow, DataNode>, TableCell<ListViewRow, DataNode>> getCustomCellFactory() {
		return new ButtonListCellFactory(this);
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
