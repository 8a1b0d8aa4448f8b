/*
 * Key handler for one impl_GridLayout: pressing Escape calls resetMouseState on it, and all other
 * keys are left alone and not consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class GridLayoutEscapeHandler implements EventHandler<KeyEvent> {
    private impl_GridLayout layout;

    GridLayoutEscapeHandler(impl_GridLayout layout)
    {
    	this.layout = layout;
    }

	@Override
	public final void handle(KeyEvent e) {
		if (e.getCode() == KeyCode.ESCAPE) {
			layout.resetMouseState();
		}
	}
}
