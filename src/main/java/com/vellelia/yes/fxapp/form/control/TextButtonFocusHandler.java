/*
 * On a mouse event, makes the text button the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TextButtonFocusHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private TextButton textButton;
	
	TextButtonFocusHandler(TextButton textButton){
		this.textButton = textButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.textButton.getFocusPolicy().setFocusOwner(this.textButton);
	}

}
