/*
 * Consumes every mouse press on a handle, so the press stops there and handlers further up the
 * node's scene graph never receive it.
 */
package com.vellelia.yes.dev.bpm.node.util;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ConsumeMousePressHandler implements EventHandler<MouseEvent> {

	private BorderRect borderRect;
	
	ConsumeMousePressHandler(BorderRect borderRect) {
		this.borderRect = borderRect;
	}

	@Override
	public final void handle(MouseEvent paramAnonymousEvent) {
		paramAnonymousEvent.consume();
	}
}
