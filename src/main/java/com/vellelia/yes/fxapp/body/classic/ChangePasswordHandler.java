/*
 * Forwards the change-password menu choice to the window as a "changePWD" event carrying the
 * workspace's ve, so the window does the actual work.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ChangePasswordHandler implements EventHandler<ActionEvent> {
	private ClassicWorkspace workspace;
	ChangePasswordHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(ActionEvent event) {
		this.workspace.window.fireEvent("changePWD", this.workspace.ve);
	}
}
