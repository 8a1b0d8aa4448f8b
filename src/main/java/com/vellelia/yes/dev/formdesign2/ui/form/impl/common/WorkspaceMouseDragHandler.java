/*
 * Passes a mouse-drag event to the empty workspace's mouseDragged and then consumes it, so later
 * handlers in the dispatch chain do not see it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class WorkspaceMouseDragHandler implements EventHandler<MouseEvent> {
	private impl_EmptyWorkspace workspace = null;
	
	WorkspaceMouseDragHandler(impl_EmptyWorkspace emptyWorkspace){
		workspace = emptyWorkspace;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.workspace.mouseDragged(me);
        me.consume();
	}

}
