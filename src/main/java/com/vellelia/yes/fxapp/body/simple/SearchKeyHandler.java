/*
 * Key handler for the search field. Escape hides the result menu if it is showing; other keys are
 * ignored and no event is consumed.
 */
package com.vellelia.yes.fxapp.body.simple;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class SearchKeyHandler implements EventHandler<KeyEvent> {

	private SimpleSearchBox searchBox;

	SearchKeyHandler(SimpleSearchBox searchBox) {
		this.searchBox = searchBox;
	}

	@Override
	public final void handle(KeyEvent event) {
		KeyCode code = event.getCode();
		switch (code) {
		case ESCAPE:
			if (this.searchBox.searchMenu.isShowing()) {
				this.searchBox.searchMenu.hide();
			}
			break;
		default:
			break;
		}
	}

}
