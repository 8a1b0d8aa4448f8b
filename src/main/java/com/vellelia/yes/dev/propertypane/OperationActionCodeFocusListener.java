/*
 * Focus listener for the action script editor: when the editor loses focus, its whole text goes to
 * the pane's callback under the name "Action"; if the pane has no callback, nothing is sent.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.editor.expeditor.ExpEditor;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * The action script is reported when its code area loses focus.
 */
final class OperationActionCodeFocusListener implements ChangeListener<Boolean> {
	private OperationPropertyPane pane;
	private ExpEditor control;

	OperationActionCodeFocusListener(OperationPropertyPane pane, ExpEditor control) {
		this.pane = pane;
		this.control = control;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The callback field is read on each focus change, so a callback set after this listener
		// was attached is still used.
		if (!newValue && this.pane.callback != null) {
			this.pane.callback.callBack("Action", this.control.getText());
		}
	}
}
