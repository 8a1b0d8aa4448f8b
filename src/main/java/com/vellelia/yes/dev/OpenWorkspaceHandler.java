/*
 * Handles an open action by calling open() on whichever workspace
 * DesignWorkspace.getActiveWorkspace() returns at the moment the event fires.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * 打开项目
 */
final class OpenWorkspaceHandler implements EventHandler<ActionEvent>
{
	/**
	 * 当前的workspace
	 */
	private DesignWorkspace workspace;
	
	OpenWorkspaceHandler(DesignWorkspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event)
	{
		/* 通过当前活动的workspace打开 */
		DesignWorkspace.getActiveWorkspace().open();
	}
}
