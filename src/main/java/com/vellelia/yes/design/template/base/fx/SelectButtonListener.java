/*
 * Holds one SelectButton and calls back into it on each change event, so the listener only works
 * once registered on a Boolean property.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Redraws the owning button's graphic whenever its selected value changes.
 */
final class SelectButtonListener implements ChangeListener<Boolean> {

	private SelectButton button = null;
	
	SelectButtonListener(SelectButton button) {
		this.button = button;
	}
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Old and new values are ignored, so selecting and deselecting trigger the same redraw.
		button.updateGraphic();
	}

}
