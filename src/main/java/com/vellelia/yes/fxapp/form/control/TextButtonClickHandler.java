/*
 * Mouse listener bound to one text button that calls the button's click handler with the button
 * itself as argument, never reading the mouse event and doing nothing when no handler is set.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Runs the text button click handler when one is set.
 */
final class TextButtonClickHandler implements EventHandler<MouseEvent> {
	private TextButton textButton;
	
	TextButtonClickHandler(TextButton textButton){
		this.textButton = textButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (this.textButton.handler != null) {
			this.textButton.handler.click(this.textButton);
		}
	}

}
