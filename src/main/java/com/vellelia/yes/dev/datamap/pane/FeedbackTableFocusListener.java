/*
 * Listens to a feedback table's focus and, only on losing focus, asks the table to run
 * doHintComboSelectItem; gaining focus is ignored.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FeedbackTableFocusListener implements ChangeListener<Boolean> {
	
	private DataMapFeedbackTable table;

	FeedbackTableFocusListener(DataMapFeedbackTable table) {
		this.table = table;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
		boolean hasFocus = newValue;
		if (!hasFocus) {
			this.table.doHintComboSelectItem();
		}
	}
}
