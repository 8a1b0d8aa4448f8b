/*
 * Key filter on the picker's list that hides the popup on Enter. It does not consume the event,
 * and other keys pass through.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EnterKeyHandler implements EventHandler<KeyEvent> {

	private ComboBoxPickerSkin skin;

	EnterKeyHandler(ComboBoxPickerSkin skin) {
		this.skin = skin;
	}

	public final void handle(KeyEvent keyEvent) {
		if (keyEvent.getCode() == KeyCode.ENTER) {
			skin.hide();
		}
	}
}
