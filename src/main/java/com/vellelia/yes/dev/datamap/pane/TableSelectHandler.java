/*
 * Each instance serves the one table passed to its constructor, and calls that table's selection
 * method for every mouse event, whatever the button.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Mouse handler that marks its table as selected.
 */
final class TableSelectHandler implements EventHandler<MouseEvent> {

	private DataMapBaseTable table = null;

	TableSelectHandler(DataMapBaseTable table) {
		this.table = table;
	}

	@Override
	public final void handle(MouseEvent event) {
		// The event is not consumed here, so other handlers still receive the same mouse event.
		table.setSelectedState();
	}
}
