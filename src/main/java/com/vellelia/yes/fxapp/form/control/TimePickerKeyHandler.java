/*
 * Moves focus from a time picker to the next control on Tab or Enter.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class TimePickerKeyHandler implements EventHandler<KeyEvent> {
	private TimePicker timePicker;
	
	TimePickerKeyHandler(TimePicker timePicker){
		this.timePicker = timePicker;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyEvent keyEvent = event;
		switch (keyEvent.getCode()) {

		case TAB:
		case ENTER:
			this.timePicker.getFocusPolicy().requestNextFocus();
			// Consumed so no other handler acts on the key; other keys pass through.
			keyEvent.consume();

		default:
			break;
		}
	}

}
