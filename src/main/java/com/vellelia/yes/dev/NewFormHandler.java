/*
 * Handles an action event by calling newForm on the workspace given at construction; the event
 * itself is not read.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 新建Form Action
 */
final class NewFormHandler implements EventHandler<ActionEvent>
{
	private DesignWorkspace workspace;
	
	NewFormHandler(DesignWorkspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		workspace.newForm();
	}
}
