/*
 * Menu action that passes the tree cell's current TreeItem to the design aspect's context-menu
 * handling with the code 2.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class ContextMenuHandler implements EventHandler<ActionEvent>{

	private EntryDesignAspect aspect;
	private EntryTreeCell treeCell;
	
	ContextMenuHandler(EntryTreeCell treeCell, EntryDesignAspect aspect) {
		this.treeCell = treeCell;
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The item is read when the menu fires, so it is whatever item the cell shows at that
		// moment.
		TreeItem treeItem = this.treeCell.getTreeItem();
		this.treeCell.designAspect.doContextMenuEvent(treeItem, 2);
	}

}
