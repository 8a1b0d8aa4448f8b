/*
 * Whenever an item's expanded state changes, in either direction, this asks the tree to load that
 * item's children. Errors are printed and swallowed.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictTreeExpandListener implements ChangeListener<Boolean>{

	private DictTree tree;
	private DictTreeItem item;
	
	DictTreeExpandListener(DictTree tree,DictTreeItem item){
		this.tree = tree;
		this.item = item;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable,
			Boolean oldValue, Boolean newValue) {
		try {
			tree.loadChildren(item);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
