package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * A mouse press makes the button the focus owner.
 */
final class DropdownButtonMouseHandler implements EventHandler<MouseEvent> {
	private DropdownButton owner;

	DropdownButtonMouseHandler(DropdownButton owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Only records the focus owner; the press is not consumed, so the button still gets it.
		this.owner.getFocusPolicy().setFocusOwner(this.owner);
	}
}
