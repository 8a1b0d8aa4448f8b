/*
 * Opens a new workspace, but only if every editor tab of the stored workspace may be closed.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class NewWorkspaceHandler implements EventHandler<ActionEvent>{

	private DesignWorkspace workspace;
	
	NewWorkspaceHandler(DesignWorkspace workspace){
		this.workspace = workspace;
	}
	@Override
	public final void handle(ActionEvent event) {
		if (!workspace.editorContainer.closable(workspace.editorContainer.getTabs())) {
			return;
		}
        // Called on the active workspace, which need not be the one whose tabs were checked.
        DesignWorkspace.getActiveWorkspace().newWorkSpace();
	}

 }
