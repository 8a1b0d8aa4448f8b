/*
 * On a mouse event, makes this radio button the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RadioButtonFocusHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private RadioButton radioButton;
	
	RadioButtonFocusHandler(RadioButton radioButton){
		this.radioButton = radioButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.radioButton.getFocusPolicy().setFocusOwner(this.radioButton);
	}

}
