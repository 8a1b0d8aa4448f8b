/*
 * Gives keyboard focus to the pressed node, then consumes the mouse press so it goes no further.
 */
package com.vellelia.yes.fxapp.form.eventhandler;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

final class FocusRequestHandler implements EventHandler<MouseEvent> {
	private Node node;

	FocusRequestHandler(final Node node) {
		this.node = node;
	}

	@Override
	public final void handle(final MouseEvent event) {
		node.requestFocus();
		event.consume();
	}
}
