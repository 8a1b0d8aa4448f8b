/*
 * Handles the "add entry group" menu action: it takes the tree item shown in the owning cell and
 * passes it, with action code 0, to the cell's design aspect.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

/** 添加入口分组事件 */
final class AddEntryGroupHandler implements EventHandler<ActionEvent> {
	private EntryTreeCell cell;
	private EntryDesignAspect aspect;
	AddEntryGroupHandler(final EntryTreeCell cell, final EntryDesignAspect aspect) {
		this.cell = cell;
		this.aspect = aspect;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		final TreeItem<EntryItem> item = this.cell.getTreeItem();
		EntryDesignAspect aspect = this.cell.designAspect;
		aspect.doContextMenuEvent(item, 0);
	}
}
