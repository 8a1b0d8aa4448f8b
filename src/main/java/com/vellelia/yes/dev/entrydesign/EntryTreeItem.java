/*
 * Tree node for EntryItem values that is a leaf unless its value is marked as an expandable node.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.scene.control.TreeItem;

final class EntryTreeItem extends TreeItem<EntryItem> {
	
	private EntryDesignAspect aspect;

	private EntryTreeItem(EntryDesignAspect aspect) {
		this.aspect = aspect;
	}
	
	@Override
	public final boolean isLeaf() { 
		// An item with no value is a leaf, so no expand arrow is drawn for it.
		if (getValue() == null) {
			return true;
		}
		else {
			if (!getValue().isExpandNode) {
				return true;
			} else {
				return false;
			}
		}
	}

	EntryTreeItem(EntryDesignAspect aspect, byte ignored) {
		this(aspect);
	}
}
