/*
 * On each tree selection change, saves the properties of the previously selected item and then
 * shows the property editors for the newly selected one.
 */
package com.vellelia.yes.dev.entrydesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

final class TreeSelectionListener implements ChangeListener<TreeItem<EntryItem>> {
	private EntryDesignAspect aspect;

	TreeSelectionListener(EntryDesignAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void changed(ObservableValue<? extends TreeItem<EntryItem>> observable, TreeItem<EntryItem> oldValue, TreeItem<EntryItem> newValue) {
		TreeItem<EntryItem> item1 = oldValue;
		TreeItem<EntryItem> item2 = newValue;
		
		TreeItem<EntryItem> item = item1;

		// The property pane is enabled again on every selection change.
		this.aspect.propertyPane.setDisable(false);
		
		//先保存当前修改的内容
		if (item != null){
			// There is no old item on the first selection, and then the save is skipped.
			this.aspect.saveProperty(item);
		}
		//再显示选择中的节点的属性
		if(item2 != null){
			this.aspect.showPropertyComp(item2);
		}
	}

}
