/*
 * On a mouse event, makes the split button the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SplitButtonMouseHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private SplitButton splitButton;
	
	SplitButtonMouseHandler(SplitButton splitButton){
		this.splitButton = splitButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.splitButton.getFocusPolicy().setFocusOwner(this.splitButton);
	}

}
