package com.vellelia.yes.dev.appdefdesign;

import javafx.scene.control.CheckBoxTreeItem;

final class PathCheckItem extends CheckBoxTreeItem<String> {
	String path = "";
	int depth = -1;
	boolean required = false;

	public PathCheckItem(String value) {
		super(value);
	}

	/**
	 * Joins ancestor paths with "/", taking depth-2 ancestors in all. Example: an item at depth 4
	 * with path "c" under "b" under "a" gives "a/b/c".
	 */
	public final String getFullPath() {
		String ret = "";
		PathCheckItem item = this;
		for (int i = this.depth - 2; i > 0; i--) {
			item = (PathCheckItem)item.getParent();
			ret = item.path + "/" + ret;
		}
		return ret + this.path;
	}

	/**
	 * Returns false as soon as a required child that is not selected is found. Every non-required
	 * child is scanned in turn as well.
	 */
	static boolean isAllRequiredSelected(PathCheckItem item) {
		for (int i = 0; i < item.getChildren().size(); i++) {
			PathCheckItem childItem = (PathCheckItem)item.getChildren().get(i);
			if (childItem.required && !childItem.isSelected()) return false;
			// descend into each non-required child, then go on with the later siblings
			if (!childItem.required && !isAllRequiredSelected(childItem)) return false;
		}
		return true;
	}
}
