/*
 * Base for columns over TreeRow items. Subclasses supply cell and cell-value factories and install
 * them for the column's position, using converter where needed.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class TreeColumn<T> extends TreeTableColumn<TreeRow, T>{
	
	/**
	 * Null unless a subclass constructor sets it.
	 */
	protected StringConverter<T> converter = null;
	
	public abstract Callback<TreeTableColumn<TreeRow, T>, TreeTableCell<TreeRow, T>> getCustomCellFactory();
	
	public abstract Callback<TreeTableColumn.CellDataFeatures<TreeRow, T>, ObservableValue<T>> getCustomCellValueFactory(int columnIndex);
	
	public abstract void install(int columnIndex);
	
}
