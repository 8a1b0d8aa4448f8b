/*
 * Reacts to each change of a Boolean value by writing the new value into column index 4 of every
 * row of the given ListModel. One toggle therefore sets or clears that whole column, and nothing
 * is written when the model has no rows.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.fxext.listview.ListModel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class PermColumnFourSelectListener implements ChangeListener<Boolean> {
	
	private ListModel model;
	private impl_PermCollectionDialog dialog;
	
	PermColumnFourSelectListener(impl_PermCollectionDialog d, ListModel m) {
		this.dialog = d;
		this.model = m;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		Boolean b = newValue;
		for (int i = 0; i < this.model.getRows().size(); i++) {
			this.model.setValue(i, 4, b);
		}
	}
}
