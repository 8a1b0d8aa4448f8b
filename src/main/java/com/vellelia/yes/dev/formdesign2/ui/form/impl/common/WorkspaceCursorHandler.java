/*
 * Passes each mouse event to the empty workspace's handleCursor without consuming it, so the event
 * keeps going to other handlers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class WorkspaceCursorHandler implements EventHandler<MouseEvent> {
	private impl_EmptyWorkspace workspace = null;
	
	WorkspaceCursorHandler(impl_EmptyWorkspace emptyWorkspace){
		workspace = emptyWorkspace;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.workspace.handleCursor(me);
	}
}
