/*
 * When a drag leaves the view, clears the drop mark on the last target, consumes the event and
 * logs the exit to standard error.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DesignViewDragExitedHandler implements EventHandler<DragEvent> {
	private impl_DesignView view;
	
	DesignViewDragExitedHandler(impl_DesignView view) {
		this.view = view;
	}
	
	@Override
	public final void handle(DragEvent event) {
		this.view.lightOffDrag(event);
		event.consume();
		
		System.err.println("setOnDragExited");
	}
	
}
