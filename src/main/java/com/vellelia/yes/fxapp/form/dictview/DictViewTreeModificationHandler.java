/*
 * For a tree modification event, clears the selection, has the view's handler load the source
 * node's rows if its children are not loaded yet, then selects the node again if the view is
 * enabled.
 */
package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.event.EventHandler;
import javafx.scene.control.TreeItem.TreeModificationEvent;

final class DictViewTreeModificationHandler implements EventHandler<TreeModificationEvent<ItemData>> {
	private DictView dictView;

	DictViewTreeModificationHandler(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void handle(TreeModificationEvent<ItemData> treeModificationEvent) {
		TreeModificationEvent<ItemData> event = treeModificationEvent;
		try {
			this.dictView.impl.getSelectionModel().clearSelection();		
			DictViewItem node = (DictViewItem)event.getSource();
			// Any event on an unloaded node calls expandRow, collapse included; a loaded node is
			// never reloaded here.
			if(!node.isLoaded()) {
				this.dictView.handler.expandRow(this.dictView, node);
			} 
			if(this.dictView.isEnable()) this.dictView.impl.getSelectionModel().select(node);		
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
}
