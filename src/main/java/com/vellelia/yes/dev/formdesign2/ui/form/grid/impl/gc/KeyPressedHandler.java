/*
 * Key-pressed filter for the grid content that hands each event to processKeyPressed, where Enter
 * and Tab navigation is handled.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyPressedHandler implements EventHandler<KeyEvent> {

	private DesignGridContent2 content;

	KeyPressedHandler(DesignGridContent2 content) {
		this.content = content;
	}

    @Override
	public final void handle(KeyEvent ev) {
    	this.content.processKeyPressed(ev);
    }
}
