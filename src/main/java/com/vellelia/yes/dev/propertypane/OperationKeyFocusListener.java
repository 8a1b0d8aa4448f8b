/*
 * Focus listener for the operation key field: on losing focus, the field's text is reported to the
 * pane's callback as "Key"; a missing callback means nothing is sent.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The operation key is reported when its field loses focus.
 */
final class OperationKeyFocusListener implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ExTextField control;

	OperationKeyFocusListener(OperationPropertyPane pane, ExTextField control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Reports on every loss of focus, even if the text has not changed since the last report.
		if (!newValue && this.pane.callback != null) {
			this.pane.callback.callBack("Key", this.control.getText());
		}
	}
}
