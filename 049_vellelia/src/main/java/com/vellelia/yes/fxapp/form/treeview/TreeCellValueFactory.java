/*
 * Gives a column its value by taking the cell at a fixed index from each row and returning that
 * cell's property.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class TreeCellValueFactory<T> implements Callback<TreeTableColumn.CellDataFeatures<TreeRow, T>, ObservableValue<T>>{
	private int index = -1;
	public TreeCellValueFactory(int index){
		this.index = index;
	}
	
	@Override
	public ObservableValue<T> call(TreeTableColumn.CellDataFeatures<TreeRow, T> param) {
		// A row with no cell at this index throws IndexOutOfBoundsException.
		TreeCell value = param.getValue().getValue().getCell(index);
		return (ObservableValue<T>)value.getPropertyValue();
	}
}
