/*
 * Fires the OK button when Enter is pressed while the button is the event target; other keys are
 * left to the button's normal handling.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class OkKeyHandler implements EventHandler<KeyEvent> {
	private Button button;
	private FxDialog dialog;
	OkKeyHandler(FxDialog dialog,final Button button){
		this.dialog=dialog;
		this.button=button;
	}
	@Override
	public final void handle(KeyEvent keyEvent) {
		final OkKeyHandler handler = this;
		if (keyEvent.getCode() == KeyCode.ENTER) {
			handler.button.fire();
		}		
	}
}
