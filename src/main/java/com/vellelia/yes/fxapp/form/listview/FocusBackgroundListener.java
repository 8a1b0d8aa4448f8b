/*
 * Watches a boolean property for a list cell and asks the cell to re-apply its background through
 * setBackground.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FocusBackgroundListener implements ChangeListener<Boolean> {
	
	private ListViewCell cell;
	
	FocusBackgroundListener(ListViewCell cell) {
		this.cell = cell;
	}

	@Override
	public final void changed(ObservableValue observable, Boolean oldValue, Boolean newValue) {
		// Only a change away from true triggers the reset; a change to true is ignored.
		if (oldValue) {
			this.cell.setBackground();
		}
	}

}
