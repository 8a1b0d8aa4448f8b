/*
 * Watches a feedback object's focus and, whenever focus is lost, has the object run
 * doHintComboSelectItem; gaining focus does nothing.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class FeedbackObjectFocusListener implements ChangeListener<Boolean> {
	
	private DataMapFeedbackObject object;

	FeedbackObjectFocusListener(DataMapFeedbackObject object) {
		this.object = object;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
		boolean hasFocus = newValue;
		if (!hasFocus) {
			this.object.doHintComboSelectItem();
		}
	}
}
