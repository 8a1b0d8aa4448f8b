package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.fxext.control.ExTextButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The visible formula typed in is reported with its dependency, as a String array, when the field loses
 * focus.
 */
final class OperationVisibleFocusAction implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ExTextButton control;

	OperationVisibleFocusAction(OperationPropertyPane pane, ExTextButton control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The current dependency is sent with the typed text, in the same two-element order the
		// button action uses, so both paths report alike.
		if (!newValue && this.pane.callback != null) {
			this.pane.callback.callBack("Visible", new String[] { this.control.getText(), this.control.getDependence() });
		}
	}
}
