/*
 * Watches an ExTextAreaButton's focused property and reports its current text to the attribute
 * listener under the control's id each time the control loses focus.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.dev.fxext.control.ExTextAreaButton;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TextAreaLostFocusAction implements ChangeListener<Boolean> {
	private ExTextAreaButton textArea;
	private IAttributeListener listener;
	private DataTableInfoPane infoPane;

	public TextAreaLostFocusAction(DataTableInfoPane infoPane, ExTextAreaButton sourceTextArea,
			IAttributeListener listener) {
		this.textArea = null;
		this.listener = null;

		this.infoPane = infoPane;
		this.textArea = sourceTextArea;
		this.listener = listener;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean isFocused = newValue.booleanValue();
		// The event fires on every loss of focus, even when the text did not change; gaining focus
		// does nothing.
		if (!isFocused) {
			this.listener.fireAttributeChanged(this.textArea.getId(), this.textArea.getText());
		}
	}
}
