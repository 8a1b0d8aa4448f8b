/*
 * Passes a JavaFX action on a button to the button's click handler, when one is set.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ButtonActionHandler implements EventHandler<ActionEvent> {
	private Button button;
	
	ButtonActionHandler(Button button){
		this.button = button;
	}

	@Override
	public final void handle(ActionEvent event) {
		// With no handler the action is dropped; exceptions thrown by click are not caught here.
		if (this.button.handler != null) {
			this.button.handler.click(this.button);
		}
	}
}
