/*
 * Key-typed filter for the grid content that hands each event to processKeyTyped, where a typed
 * character can open a cell editor.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class KeyTypedHandler implements EventHandler<KeyEvent> {

	private DesignGridContent2 content;

	KeyTypedHandler(DesignGridContent2 content) {
		this.content = content;
	}

    @Override
	public final void handle(KeyEvent ev) {
    	this.content.processKeyTyped(ev);
    }
}
