/*
 * Passes each new Boolean value to setAllSelected on the optTree of impl_PermCollectionDialog, so
 * one toggle drives the selection of that whole tree.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PermSelectAllListener implements ChangeListener<Boolean> {
	
	private impl_PermCollectionDialog dialog;
	
	PermSelectAllListener(impl_PermCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean b = newValue;
		this.dialog.optTree.setAllSelected(b);
	}
}
