/*
 * Runs on every change of a row's expanded flag, collapse included, and asks the view to load
 * children when the node is expandable and has none.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TreeRowExpandListener implements ChangeListener<Boolean>{
	
	private TreeRow row;
	
	TreeRowExpandListener(TreeRow row){
		this.row = row;
	}

	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The row's dataNode must be set before it first expands or collapses.
		if(row.dataNode.isExpandNode() && this.row.dataNode.getChildCount() == 0){
			this.row.treeView.ExpandRow(this.row);
		}
	}
	
}
