/*
 * Menu action that opens the About dialog by calling the workspace's about method, which builds
 * and shows a new dialog on every click.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AboutHandler implements EventHandler<ActionEvent> {
	private ClassicWorkspace workspace;
	AboutHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(ActionEvent event) {
		this.workspace.about();
	}
}
