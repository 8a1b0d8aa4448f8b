/*
 * On Tab or Enter, moves focus from the search box editor to its own button rather than to the
 * next control.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

final class SearchBoxKeyHandler implements EventHandler<KeyEvent> {
	private SearchBox searchBox;

	SearchBoxKeyHandler(SearchBox searchBox) {
		this.searchBox = searchBox;
	}

	@Override
	public final void handle(KeyEvent e) {
		KeyEvent event = e;
		switch (event.getCode()) {
		case TAB:
		case ENTER:
			this.searchBox.impl.getButton().requestFocus();
			// Consumed so no other handler acts on the key.
			event.consume();
		default:
			break;
		}

	}

}
