/*
 * Tree node that expands only for collection OptItems; a null value is a leaf.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.control.TreeItem;

class OptTreeItem extends TreeItem<OptItem>{

	@Override
	public boolean isLeaf() {
		return getValue()==null?true:!getValue().isCollection();
	}	
}
