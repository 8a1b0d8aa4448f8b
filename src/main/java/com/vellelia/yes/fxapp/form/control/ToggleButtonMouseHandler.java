/*
 * On a mouse event, makes the toggle button the focus owner in its focus policy.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ToggleButtonMouseHandler implements EventHandler<MouseEvent> {
	/**
	 * Back reference to the control, set once in the constructor.
	 */
	private ToggleButton toggleButton;

	ToggleButtonMouseHandler(ToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.toggleButton.getFocusPolicy().setFocusOwner(this.toggleButton);
	}

}
