/*
 * On a mouse event, sets the radio button's value to the user data stored on its JavaFX node.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RadioButtonSelectHandler implements EventHandler<MouseEvent> {
	private RadioButton radioButton;
	
	RadioButtonSelectHandler(RadioButton radioButton){
		this.radioButton = radioButton;
	}

	@Override
	public final void handle(MouseEvent e) {
		try {
			Object value = this.radioButton.impl.getUserData();
			this.radioButton.setValue(value, true, true);
		} catch (Throwable exception) {
			// Any failure is only printed and is not rethrown to the event thread.
			exception.printStackTrace();
		}
	}

}
