/*
 * Forwards the logout menu choice to the window as a "logout" event carrying the workspace's ve,
 * so the window ends the session.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class LogoutHandler implements EventHandler<ActionEvent> {
	private ClassicWorkspace workspace;
	LogoutHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(ActionEvent event) {
		this.workspace.window.fireEvent("logout", this.workspace.ve);
	}
}
