/*
 * Action handler that expands the TreeItem it was built with.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class TreeItemExpandHandler implements EventHandler<ActionEvent> {
	
	private TreeItem treeItem;
	private EntryDesignAspect aspect;

	TreeItemExpandHandler(EntryDesignAspect aspect, TreeItem treeItem) {
		this.aspect = aspect;
		this.treeItem = treeItem;
	}

	@Override
	public final void handle(ActionEvent event) {
		// It only expands and never collapses, so firing it again leaves the item open.
		treeItem.setExpanded(true);
		
	}

}
