/*
 * Change listener that cancels the editing of a CustomListCell when the observed Boolean changes
 * away from true.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CustomListCellActiveListener implements ChangeListener<Boolean> {
	private CustomListCell cell;

	CustomListCellActiveListener(final CustomListCell cell) {
		this.cell = cell;
	}

	@Override
	public final void changed(final ObservableValue<? extends Boolean> ov, final Boolean t, final Boolean t1) {
		// Listeners fire only on a change, so a true old value means the new value is false.
		if (t) {
			cell.cancelEdit();
		}
	}
}
