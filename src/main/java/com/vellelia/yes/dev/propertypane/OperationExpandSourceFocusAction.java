/*
 * Focus listener for the copy source field: when it loses focus, the text typed into it goes to
 * the pane's callback as "ExpandSource", the same name the button handler uses after its dialog.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The copy source typed in is reported when its field loses focus.
 */
final class OperationExpandSourceFocusAction implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationExpandSourceFocusAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Nothing is sent on gaining focus or when the pane has no callback.
		if (!newValue && this.pane.callback != null) {
			this.pane.callback.callBack("ExpandSource", this.control.getText());
		}
	}
}
