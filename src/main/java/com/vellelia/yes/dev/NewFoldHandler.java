/*
 * Handles an action event by calling newFold on the workspace given at construction; the event
 * itself is not read.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 新建文件夹Action
 */
final class NewFoldHandler implements EventHandler<ActionEvent>
{
	private DesignWorkspace workspace;
	
	NewFoldHandler(DesignWorkspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		workspace.newFold();
	}
}
