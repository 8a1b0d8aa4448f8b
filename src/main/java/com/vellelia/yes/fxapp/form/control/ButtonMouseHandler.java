/*
 * Makes the wrapped Button the focus owner under its focus policy whenever a mouse event reaches
 * this handler.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ButtonMouseHandler implements EventHandler<MouseEvent> {

	private Button button;

	ButtonMouseHandler(Button button) {
		this.button = button;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.button.getFocusPolicy().setFocusOwner(this.button);
	}
}
