/*
 * Sends every mouse click on a group title to that group's pane, which toggles itself through its
 * menu.
 */
package com.vellelia.yes.fxapp.form.entry;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class EntryGroupClickHandler implements EventHandler<MouseEvent> {
	private EntryGroupPane pane;

	EntryGroupClickHandler(EntryGroupPane other) {
		this.pane = other;
	}

	@Override
	public final void handle(final MouseEvent event) {
		pane.click();
	}
}
