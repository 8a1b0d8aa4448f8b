/*
 * Forwards the login-operators menu choice to the window as a "loginOperators" event; the
 * workspace adds this item only for user ID 21.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class LoginOperatorsHandler implements EventHandler<ActionEvent> {
	private ClassicWorkspace workspace;
	LoginOperatorsHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(ActionEvent event) {
		this.workspace.window.fireEvent("loginOperators", this.workspace.ve);
	}
}
