/*
 * Loads an item's children whenever its expanded flag changes. On expansion in single-select mode
 * it then reselects the stored selectionItem so it stays highlighted after new rows appear. Errors
 * are only printed.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictTreeItemExpandListener implements ChangeListener<Boolean> {
	private DictTreeItem item; // DictTreeItem节点
	private DictTree tree;
	
	DictTreeItemExpandListener(DictTree tree, DictTreeItem item) {
		this.tree = tree;
		this.item = item;
	}
	
	@Override
	public final void changed(final ObservableValue<? extends Boolean> ov, final Boolean oldValue, final Boolean newValue) {
		try {
			this.tree.loadChildren(this.item);
			boolean isExpand = newValue.booleanValue();
			if (isExpand && !this.tree.showCheckBox && this.tree.selectionItem != null) {
				this.tree.getSelectionModel().select(this.tree.selectionItem);
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}
	}

}
