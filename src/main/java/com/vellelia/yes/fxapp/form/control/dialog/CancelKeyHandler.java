/*
 * Fires the Cancel button when Enter is pressed while the button is the event target; every other
 * key passes through to the default handling unchanged.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class CancelKeyHandler implements EventHandler<KeyEvent> {
	private Button button;
	private FxDialog dialog;
	CancelKeyHandler(FxDialog dialog,final Button button){
		this.dialog=dialog;
		this.button=button;
	}
	@Override
	public final void handle(KeyEvent keyEvent) {
		final CancelKeyHandler handler = this;
		if (keyEvent.getCode() == KeyCode.ENTER) {
			handler.button.fire();
		}		
	}
}
