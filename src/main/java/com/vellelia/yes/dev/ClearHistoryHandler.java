/*
 * Menu action that clears every stored history entry through DevHistoryUtil and then
 * re-initialises the workspace's history menu, so the menu is rebuilt after the removal.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class ClearHistoryHandler implements EventHandler<ActionEvent> {
	
	private DesignWorkspace workspace;
	
	ClearHistoryHandler(DesignWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void handle(ActionEvent event) {
		// clear all history
		DevHistoryUtil.removeHistoryALL();
		//重新加载
		this.workspace.initHistoryConfigMenu();
	}
	
}
