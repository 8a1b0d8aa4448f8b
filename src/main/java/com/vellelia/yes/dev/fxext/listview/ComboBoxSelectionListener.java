/*
 * Relays each selected-index change of a combo box first to the owning table cell with the new
 * index, then to that cell's column with both old and new indexes.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ComboBoxSelectionListener implements ChangeListener<Number> {
	private ComboBoxTableCellEx cell;

	ComboBoxSelectionListener(final ComboBoxTableCellEx cell) {
		this.cell = cell;
	}

	@Override
	public final void changed(final ObservableValue<? extends Number> observable, final Number oldValue,
			final Number newValue) {
		// The cell is updated before the column event fires.
		cell.selectIndexChanged(newValue);
		cell.column.selectedIndexChangeEvent(oldValue, newValue);
	}
}
