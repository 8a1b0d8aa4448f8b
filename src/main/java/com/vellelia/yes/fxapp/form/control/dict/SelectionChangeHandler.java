/*
 * Keeps DictTree.selectionItems in step with check-box changes. A fully checked item is added, an
 * unchecked one is removed, and a half-checked one is replaced by its fully checked children.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.event.EventHandler;
import javafx.scene.control.CheckBoxTreeItem.TreeModificationEvent;
import javafx.scene.control.TreeItem;

final class SelectionChangeHandler implements EventHandler<TreeModificationEvent<ItemData>> {
	
	private DictTree tree;
	
	SelectionChangeHandler(DictTree tree) {
		this.tree = tree;
	}
	
	@Override
	public final void handle(final TreeModificationEvent<ItemData> event) {
		DictTreeItem treeItem = null;
		if ((treeItem = (DictTreeItem)event.getTreeItem()) != null) {
			if (treeItem.isSelected() && !treeItem.isIndeterminate()) {
				this.tree.selectionItems.put(treeItem.getKey(), treeItem);
			} else {
				// Half-checked means selected and indeterminate at once. For example, if parent P
				// was stored and the user unchecks child C, P is removed and its remaining fully
				// checked children take its place.
				if (treeItem.isSelected()) {
					//从已选择的列表中将项抹掉，同时重新遍历子节点，进行替换
					DictTreeItem parentItem = this.tree.selectionItems.remove(treeItem.getKey());
					if (parentItem != null) {
						for (TreeItem<ItemData> child : parentItem.getChildren()) {
							DictTreeItem childItem = (DictTreeItem)child;
							if (childItem.isSelected() && !childItem.isIndeterminate()) {
								this.tree.selectionItems.put(childItem.getKey(), childItem);
							}
						}
					}
				} else {
					this.tree.selectionItems.remove(treeItem.getKey());
				}
			}
		}
	}
}
