/*
 * Selects all editor text on the first mouse event after needSelectAll is set, then clears the
 * flag.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class SearchBoxSelectAllHandler implements EventHandler<MouseEvent> {
	private SearchBox searchBox;

	SearchBoxSelectAllHandler(SearchBox searchBox) {
		this.searchBox = searchBox;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (this.searchBox.needSelectAll) {
			this.searchBox.impl.getEditor().selectAll();
			// Clearing the flag makes the select-all happen once, until the flag is set again.
			this.searchBox.needSelectAll = false;
		}
	}

}
