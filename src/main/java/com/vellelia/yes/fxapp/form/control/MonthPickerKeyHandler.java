package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/**
 * Key handler for a month picker: ENTER or TAB moves focus to the next control and consumes the
 * key.
 */
final class MonthPickerKeyHandler implements EventHandler<KeyEvent>{

	private MonthPicker picker;
	
	MonthPickerKeyHandler(MonthPicker picker){
		this.picker = picker;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		switch (event.getCode()) {
		case ENTER:
		case TAB:
			this.picker.getFocusPolicy().requestNextFocus();
			event.consume();
			break;
		default:
			break;
		}	
	}
	
}
