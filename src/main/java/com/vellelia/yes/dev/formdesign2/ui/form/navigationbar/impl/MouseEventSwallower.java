/*
 * Stops any mouse event it receives by consuming it, so the event does not travel on to handlers
 * further along the dispatch chain.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseEventSwallower implements EventHandler<MouseEvent> {

	private impl_NavigationBar2 navigationBar;

	MouseEventSwallower(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(MouseEvent event) {

		event.consume();
	}
}
