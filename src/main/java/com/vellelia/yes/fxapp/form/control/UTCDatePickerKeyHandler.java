/*
 * TAB and ENTER move focus to the next control under the UTC picker's focus policy and are
 * consumed. Other keys pass through.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class UTCDatePickerKeyHandler implements EventHandler<KeyEvent> {

	private UTCDatePicker picker;

	UTCDatePickerKeyHandler(UTCDatePicker picker) {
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
