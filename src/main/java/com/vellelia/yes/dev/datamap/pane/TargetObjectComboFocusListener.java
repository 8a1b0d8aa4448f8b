/*
 * Focus listener for a target object's hint combo. When the combo loses focus, it has the object
 * act on the selected item.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TargetObjectComboFocusListener implements ChangeListener<Boolean> {
	private DataMapTargetObject targetObject;

	TargetObjectComboFocusListener(DataMapTargetObject targetObject) {
		this.targetObject = targetObject;
	}

	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		Boolean isFocused = newValue;
		
		// Gaining focus does nothing; a null newValue would throw when unboxed.
		if (!isFocused)
			this.targetObject.doHintComboSelectItem();
	}
}
