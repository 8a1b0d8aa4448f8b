/*
 * Resets the navigation bar's mouse state when Escape is pressed; other keys are ignored, and no
 * key event is consumed, so each keeps propagating.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class EscapeKeyHandler implements EventHandler<KeyEvent> {

	private impl_NavigationBar2 navigationBar;

	EscapeKeyHandler(impl_NavigationBar2 navigationBar) {
		super();
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(KeyEvent me) {

		if (me.getCode() == KeyCode.ESCAPE) {
			navigationBar.resetMouseState();
		}
	}
}
