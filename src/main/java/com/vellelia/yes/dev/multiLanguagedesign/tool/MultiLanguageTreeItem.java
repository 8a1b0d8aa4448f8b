/*
 * Tree item that reports collection rows as branches even when they have no children, and treats
 * rows without a value as leaves.
 */
package com.vellelia.yes.dev.multiLanguagedesign.tool;

import javafx.scene.control.TreeItem;

public class MultiLanguageTreeItem extends TreeItem<MultiLanguageItem> {
	@Override
	public boolean isLeaf() {
		if (this.getValue() == null) {
			return true;
		}
		MultiLanguageItem item = this.getValue();
		if (item.isCollection()) {
			return false;
		}
		return true;
	}
}
