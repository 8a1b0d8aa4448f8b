/*
 * Holds a tree's columns in an observable list and its root row, which is null until setRoot is
 * called.
 */
package com.vellelia.yes.dev.fxext.treeview;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TreeViewModel {
	private ObservableList<TreeColumn<?>> columnArray = null;
	private TreeRow root = null;

	public TreeViewModel() {
		columnArray = FXCollections.observableArrayList();
	}

	public void addColumn(TreeColumn<?> column) {
		columnArray.add(column);
	}

	/**
	 * Returns the live list, so outside changes alter the model.
	 */
	public ObservableList<TreeColumn<?>> getColumns() {
		return columnArray;
	}

	public void setRoot(TreeRow root) {
		this.root = root;
	}

	public TreeRow getRoot() {
		return root;
	}
}
