/*
 * Change listener that cancels a CustomListCell's edit on every change of the observed number,
 * whatever its old and new values are.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CustomListCellIndexListener implements ChangeListener<Number> {
	private CustomListCell cell;

	CustomListCellIndexListener(final CustomListCell cell) {
		this.cell = cell;
	}

	@Override
	public final void changed(final ObservableValue<? extends Number> observable, final Number oldValue,
			final Number newValue) {
		cell.cancelEdit();
	}
}
