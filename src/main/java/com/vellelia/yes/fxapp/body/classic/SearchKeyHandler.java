/*
 * Key handler for the search box that only acts on Escape, closing the result menu if it is open;
 * it ignores every other key.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class SearchKeyHandler implements EventHandler<KeyEvent> {
	private ClassicSearchBox box;
	
	SearchKeyHandler(ClassicSearchBox box) {
		this.box = box;
	}
	
	@Override
	public final void handle(KeyEvent event) {
		KeyCode code = event.getCode();
		switch (code) {
		case ESCAPE:
			if (this.box.searchMenu.isShowing()) {
				this.box.searchMenu.hide();
			}
			break;
		default:
			break;
		}
	}
}
