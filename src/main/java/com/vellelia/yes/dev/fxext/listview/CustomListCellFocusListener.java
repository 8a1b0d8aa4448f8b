/*
 * Change listener that cancels a CustomListCell's edit once the observed Boolean drops from true
 * to false.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CustomListCellFocusListener implements ChangeListener<Boolean> {
	private CustomListCell cell;

	CustomListCellFocusListener(final CustomListCell cell) {
		this.cell = cell;
	}

	@Override
	public final void changed(final ObservableValue<? extends Boolean> ov, final Boolean t, final Boolean t1) {
		// Only a true old value triggers the cancel; a change from false to true leaves the edit
		// running.
		if (t) {
			cell.cancelEdit();
		}
	}
}
