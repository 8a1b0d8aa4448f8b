/*
 * Copies the JavaFX check box's selected state into the wrapping CheckBox each time the widget
 * fires an action.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CheckBoxActionHandler implements EventHandler<ActionEvent> {
	
	private CheckBox box;

	CheckBoxActionHandler(CheckBox box) {
		this.box = box;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			// The state is read from the widget, after its own toggle, rather than from the stored
			// value.
			boolean value = this.box.impl.isSelected();
			this.box.setValue(value, true);
		} catch (Throwable e) {
			e.printStackTrace();
			// Failures are printed and then shown in a dialog owned by the widget, so the action
			// never throws.
			ExceptionDialog.showException(this.box.impl, e);
		}
	}
}
