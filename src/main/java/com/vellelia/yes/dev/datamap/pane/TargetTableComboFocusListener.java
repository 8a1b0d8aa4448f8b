/*
 * Focus listener for a target table's hint combo. When the combo loses focus, it has the table act
 * on the selected item.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TargetTableComboFocusListener implements ChangeListener<Boolean> {
	private DataMapTargetTable targetTable;

	TargetTableComboFocusListener(DataMapTargetTable targetTable) {
		this.targetTable = targetTable;
	}

	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		Boolean isFocused = newValue;
		// Gaining focus does nothing; a null newValue would throw when unboxed.
		if (!isFocused)
			this.targetTable.doHintComboSelectItem();
	}
}
