/*
 * Turns each change of the table's selected index into a RowClick on the owning TreeView with the
 * new index.
 */
package com.vellelia.yes.fxapp.form.treeview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TreeViewSelectionListener implements ChangeListener<Number> {
	
	private TreeViewImpl impl = null;
	
	TreeViewSelectionListener(TreeViewImpl impl) {
		this.impl = impl;
	}
	
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// A cleared selection passes -1.
		if(!oldValue.equals(newValue)){
			this.impl.treeView.RowClick(newValue.intValue());
		}
	}
	
}
