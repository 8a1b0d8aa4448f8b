/*
 * Forwards a context-menu action from an entry tree cell to that cell's design aspect, passing the
 * cell's current tree item together with the value 1.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class ContextMenuHandler2 implements EventHandler<ActionEvent> {

	private EntryDesignAspect designAspect;

	private EntryTreeCell source;

	ContextMenuHandler2(EntryTreeCell source, EntryDesignAspect designAspect) {
		this.source = source;
		this.designAspect = designAspect;
	}

	@Override
	public final void handle(ActionEvent output) {
		// The item is read when the action fires, so it is whatever the cell shows at that moment.
		TreeItem<EntryItem> selectItem = this.source.getTreeItem();
		this.source.designAspect.doContextMenuEvent(selectItem, 1);
	}

}
