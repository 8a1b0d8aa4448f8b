package com.vellelia.yes.dev.permissionfilter.tools;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Consumes Escape while the dialog refuses to be closed by it, so the focused control gets it
 * instead.
 */
final class DialogKeyEventFilter implements EventHandler<KeyEvent> {

	private PermissionQueryDefDialog dialog;

	DialogKeyEventFilter(PermissionQueryDefDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(KeyEvent event) {
		// Other keys, and Escape while closing by it is allowed, pass on unconsumed.
		if (event.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
			event.consume();
		}
	}
}
