/*
 * Menu action that forwards to the active design workspace's newRelation call, ignoring the event
 * itself.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.dev.DesignWorkspace;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewRelationHandler implements EventHandler<ActionEvent> {
	
	private ResourceTreeMouseEventHandler handler;
	
	NewRelationHandler(ResourceTreeMouseEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void handle(ActionEvent event) {
		DesignWorkspace.getActiveWorkspace().newRelation();
	}
}
