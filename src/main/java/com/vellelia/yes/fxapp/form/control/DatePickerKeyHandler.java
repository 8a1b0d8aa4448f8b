/*
 * TAB and ENTER move focus to the next control under the picker's focus policy and are consumed.
 * Other keys are ignored.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class DatePickerKeyHandler implements EventHandler<KeyEvent> {

	private DatePicker picker;

	DatePickerKeyHandler(DatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case TAB:
		case ENTER:
			this.picker.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		}
	}
}
