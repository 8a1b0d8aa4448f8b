/*
 * Menu action that forwards to the active design workspace's newFold call, ignoring the event
 * itself.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewFoldHandler implements EventHandler<ActionEvent> {
	
	private ResourceTreeMouseEventHandler handler;
	
	NewFoldHandler(ResourceTreeMouseEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void handle(ActionEvent event) {
		DesignWorkspace.getActiveWorkspace().newFold();
	}
}
