package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * The add-item menu entry of the entry tree.
 */
final class AddEntryItemHandler implements EventHandler<ActionEvent> {
	private EntryTreeCell cell;
	private EntryDesignAspect aspect;

	AddEntryItemHandler(final EntryTreeCell cell, final EntryDesignAspect aspect) {
		this.cell = cell;
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The cell's current tree item, read when the action fires rather than when the handler
		// was made.
		final TreeItem<EntryItem> item = this.cell.getTreeItem();
		// Action code 1 asks the aspect to add an entry item under the tree item the right-click was made on.
		this.aspect.doContextMenuEvent(item, 1);
	}
}
