/*
 * Handles an action event by calling newProject on the workspace given at construction; the event
 * itself is not read.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 新建项目Action
 */
final class NewProjectHandler implements EventHandler<ActionEvent>
{
	private DesignWorkspace workspace;

	NewProjectHandler(DesignWorkspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		workspace.newProject();
	}
}
