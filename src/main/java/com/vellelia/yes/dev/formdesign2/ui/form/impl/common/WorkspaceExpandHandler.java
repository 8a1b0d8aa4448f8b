/*
 * Forwards an action event to the empty workspace's expandClicked; the event object itself is not
 * passed along.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class WorkspaceExpandHandler implements EventHandler<ActionEvent> {
	private impl_EmptyWorkspace workspace = null;
	
	WorkspaceExpandHandler(impl_EmptyWorkspace emptyWorkspace){
		workspace = emptyWorkspace;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.workspace.expandClicked();
	}
}
