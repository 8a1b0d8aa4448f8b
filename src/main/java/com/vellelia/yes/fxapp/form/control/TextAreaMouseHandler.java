/*
 * On a mouse event, records the text area as focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TextAreaMouseHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private TextArea textArea;
	
	TextAreaMouseHandler(TextArea textArea){
		this.textArea = textArea;
	}

	@Override
	public final void handle(MouseEvent event) {		
		this.textArea.getFocusPolicy().setFocusOwner(this.textArea);
	}

}
