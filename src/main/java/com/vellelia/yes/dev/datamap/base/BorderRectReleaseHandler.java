/*
 * Commits a resize on release only when a drag actually happened, then clears the flag so the next
 * gesture adds a fresh preview; a plain click changes nothing.
 */
package com.vellelia.yes.dev.datamap.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * 
 * BorderRectReleaseHandler.java
 * 
 */
final class BorderRectReleaseHandler implements EventHandler<MouseEvent> {

	private BorderRect rect;

	BorderRectReleaseHandler(BorderRect rect) {
		this.rect = rect;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (rect.dragged) {
			this.rect.dragDone();
			rect.dragged = false;
		}
	}
}
