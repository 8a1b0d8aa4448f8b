/*
 * Feeds a tree-table column from the TreeRow's own cell at a fixed column index, returning that
 * cell's property as the observable value.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class TreeCellValueFactory<T> implements Callback<TreeTableColumn.CellDataFeatures<TreeRow, T>, ObservableValue<T>> {
	private int index = -1;

	public TreeCellValueFactory(int index) {
		this.index = index;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ObservableValue<T> call(TreeTableColumn.CellDataFeatures<TreeRow, T> param) {
		TreeItem<TreeRow> item = param.getValue();
		TreeRow row = item.getValue();
		// The row must hold at least index + 1 cells, or getCell throws IndexOutOfBoundsException;
		// a cell with no property yields null.
		return (ObservableValue<T>) (row.getCell(this.index).getPropertyValue());
	}
}
