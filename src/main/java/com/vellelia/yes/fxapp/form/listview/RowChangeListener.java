/*
 * Passes each change of an observed row number to the list view's handler as old and new int
 * values.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class RowChangeListener implements ChangeListener<Number> {
	
	private ListView listView;
	
	RowChangeListener(ListView listView) {
		this.listView = listView;
	}

	@Override
	public final void changed(ObservableValue observable, Number oldRow, Number newRow) {
		int oldRow0 = oldRow.intValue();
		int newRow0 = newRow.intValue();
		try {
			this.listView.handler.rowChanged(oldRow0, newRow0);
		} catch (Throwable e) {
			// A failure is only printed, with no dialog, and is not rethrown to the property that
			// fired the change.
			e.printStackTrace();
		}
	}
	
}
