/*
 * Base for tree-table columns over TreeRow. Subclasses supply a cell factory and an index-bound
 * value factory, and install(index) applies both. The converter field is the text conversion these
 * subclasses share.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class TreeColumn<T> extends TreeTableColumn<TreeRow, T> {
	protected StringConverter<T> converter = null;

	public abstract void install(int index);

	public abstract Callback<TreeTableColumn<TreeRow, T>, TreeTableCell<TreeRow, T>> getCustomCellFactory();

	public abstract Callback<CellDataFeatures<TreeRow, T>, ObservableValue<T>> getCustomCellValueFactory(int index);
}
