package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Asks the editor container to close all tabs, then starts a new solution only if closing
 * succeeded.
 */
final class NewSolutionHandler implements EventHandler<ActionEvent> {
	
	private DesignWorkspace workspace;
	
    NewSolutionHandler(DesignWorkspace workspace) {
    	this.workspace = workspace;
    }

	@Override
	public final void handle(ActionEvent event) {
		if (this.workspace.editorContainer.closable(this.workspace.editorContainer.getTabs())) {
			this.workspace.newSolution();
		}
	}
	
}
