/*
 * Forwards each action event to the workspace it was built with, taking nothing from the event;
 * the event is not consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Calls expandClicked on each action, whatever the event carries.
 */
final class EmptyWorkspaceExpandHandler implements EventHandler<ActionEvent> {
	private impl_EmptyWorkspace workspace;

	EmptyWorkspaceExpandHandler(impl_EmptyWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.workspace.expandClicked();
	}

}
