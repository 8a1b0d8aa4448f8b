/*
 * Forwards every mouse event it receives to impl_NavigationBar2.handleCursor without consuming it,
 * so other handlers on the same node still see the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CursorUpdateHandler implements EventHandler<MouseEvent> {

	private impl_NavigationBar2 navigationBar;

	CursorUpdateHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(MouseEvent me) {

		navigationBar.handleCursor(me);
	}
}
