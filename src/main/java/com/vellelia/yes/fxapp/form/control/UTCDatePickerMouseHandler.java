/*
 * Makes the wrapped UTCDatePicker the focus owner under its focus policy whenever a mouse event
 * reaches this handler.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class UTCDatePickerMouseHandler implements EventHandler<MouseEvent> {

	private UTCDatePicker picker;

	UTCDatePickerMouseHandler(UTCDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.picker.getFocusPolicy().setFocusOwner(this.picker);
	}
}
