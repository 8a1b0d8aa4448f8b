/*
 * Relays each key-pressed event, unchanged, to the owning BaseGridContent's processKeyPressed,
 * keeping no state beyond that content reference.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyPressedHandler implements EventHandler<KeyEvent> {

	private BaseGridContent content;

	KeyPressedHandler(BaseGridContent content) {
		this.content = content;
	}

	@Override
	public final void handle(KeyEvent event) {
		this.content.processKeyPressed(event);
	}
}
