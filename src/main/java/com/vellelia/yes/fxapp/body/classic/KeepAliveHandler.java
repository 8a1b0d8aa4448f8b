/*
 * Fires a "keep" window event with the workspace's ve on each mouse press, because the workspace
 * installs it as a MOUSE_PRESSED filter.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class KeepAliveHandler implements EventHandler<MouseEvent> {
	private ClassicWorkspace workspace;
	KeepAliveHandler(ClassicWorkspace workspace) {
		this.workspace = workspace;
	}
	public final void handle(MouseEvent event) {
		this.workspace.window.fireEvent("keep", this.workspace.ve);
	}
}
