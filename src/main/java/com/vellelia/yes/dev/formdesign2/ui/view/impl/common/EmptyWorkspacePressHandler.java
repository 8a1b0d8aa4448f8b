/*
 * Passes each press event to the workspace's mousePressed and then consumes it, stopping it from
 * reaching handlers further along the dispatch chain.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class EmptyWorkspacePressHandler implements EventHandler<MouseEvent> {
	private impl_EmptyWorkspace workspace;

	EmptyWorkspacePressHandler(impl_EmptyWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		this.workspace.mousePressed(mouseEvent);

		mouseEvent.consume();
	}
}
