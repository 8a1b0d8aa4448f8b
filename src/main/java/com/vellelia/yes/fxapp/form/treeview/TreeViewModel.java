/*
 * Holds the column list and root row that TreeViewImpl reads once in its constructor. Columns
 * added or a root set afterwards do not reach a table that is already built, except a root passed
 * on through TreeView.setModel.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TreeViewModel {

	private ObservableList<TreeColumn<?>> columnArray = null;
	private TreeRow root = null;

	public TreeViewModel() {
		super();
		this.columnArray = FXCollections.observableArrayList();
	}

	public void addColumn(TreeColumn<?> column) {
		this.columnArray.add(column);
	}

	public ObservableList<TreeColumn<?>> getColumns() {
		return this.columnArray;
	}

	public void setRoot(TreeRow root) {
		this.root = root;
	}

	public TreeRow getRoot() {
		return this.root;
	}
}
