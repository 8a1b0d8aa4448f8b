package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/**
 * The delete menu entry of the entry tree.
 */
final class DeleteEntryHandler implements EventHandler<ActionEvent> {
	private EntryTreeCell cell;
	private EntryDesignAspect aspect;

	DeleteEntryHandler(final EntryTreeCell cell, final EntryDesignAspect aspect) {
		this.cell = cell;
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Read when the action fires, so it is the item the cell shows at that moment.
		final TreeItem<EntryItem> item = this.cell.getTreeItem();
		// Action code 2 asks the aspect to delete the tree item the right-click was made on.
		this.aspect.doContextMenuEvent(item, 2);
	}
}
