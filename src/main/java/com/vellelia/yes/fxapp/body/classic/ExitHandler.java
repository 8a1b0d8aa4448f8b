/*
 * Forwards the exit menu choice to the window as an "exit" event carrying the workspace's ve, so
 * the window handles shutdown.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExitHandler implements EventHandler<ActionEvent> {
	private ClassicWorkspace workspace;
	ExitHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(ActionEvent event) {
		this.workspace.window.fireEvent("exit", this.workspace.ve);
	}
}
