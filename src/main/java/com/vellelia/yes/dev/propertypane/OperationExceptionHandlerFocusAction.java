package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The exception handler script typed in goes into the pane's copy of the script, and is reported,
 * when the field loses focus.
 */
final class OperationExceptionHandlerFocusAction implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationExceptionHandlerFocusAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Any loss of focus passes the text to the pane's setter, with or without a callback;
		// gaining focus does nothing.
		if (!newValue) {
			this.pane.setExceptionScript(this.control.getText());
		}
	}
}
