/*
 * Key handler bound to one impl_FluidTableLayout: an Escape press calls its resetMouseState, while
 * every other key passes through untouched and is not consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class FluidTableLayoutEscapeHandler implements EventHandler<KeyEvent> {
    private impl_FluidTableLayout layout;

    FluidTableLayoutEscapeHandler(impl_FluidTableLayout layout)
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
