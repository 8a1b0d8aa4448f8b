/*
 * Change listener that copies each new Boolean value onto the visibility of the object's
 * multilSelBtn. The button shows when the observed property becomes true and hides when it becomes
 * false.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class ObjectMultiSelectButtonListener implements ChangeListener<Boolean> {
	private DataMapBaseObject object;

	ObjectMultiSelectButtonListener(DataMapBaseObject object) {
		this.object = object;
	}

	public final void changed(ObservableValue<? extends Boolean> value, Boolean oldValue, Boolean newValue) {
		Boolean isVisible = newValue;
		// A null newValue would throw a NullPointerException when unboxed.
		this.object.multilSelBtn.setVisible(isVisible.booleanValue());
	}
}
