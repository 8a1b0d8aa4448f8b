/*
 * Relays each key-typed event, unchanged, to the owning BaseGridContent's processKeyTyped, keeping
 * no state beyond that content reference.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyTypedHandler implements EventHandler<KeyEvent> {

	private BaseGridContent content;

	KeyTypedHandler(BaseGridContent content) {
		this.content = content;
	}

	@Override
	public final void handle(KeyEvent event) {
		this.content.processKeyTyped(event);
	}
}
