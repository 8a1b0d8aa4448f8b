/*
 * Puts a link into its mouse-moved state on mouse movement, unless the link is the canvas's
 * currently selected model.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LinkMouseMoveHandler implements EventHandler<MouseEvent> {
	private DataMapLink link;

	LinkMouseMoveHandler(DataMapLink link) {
		this.link = link;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (this.link.canvas.getSelectedModel() != this.link) {
			this.link.setMouseMovedInState();
		}		
	}
}
