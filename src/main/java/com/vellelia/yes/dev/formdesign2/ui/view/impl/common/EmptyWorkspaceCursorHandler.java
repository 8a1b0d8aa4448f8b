/*
 * Forwards every mouse event it receives to the workspace's handleCursor and, unlike the press,
 * drag and release handlers, leaves the event unconsumed so it keeps propagating.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class EmptyWorkspaceCursorHandler implements EventHandler<MouseEvent> {
	private impl_EmptyWorkspace workspace;

	EmptyWorkspaceCursorHandler(impl_EmptyWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		this.workspace.handleCursor(mouseEvent);
	}
}
