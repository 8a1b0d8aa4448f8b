package com.vellelia.yes.fxapp.form.dictview;

import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.struct.dict.ItemData;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;

/**
 * Reacts to a change of the current tree item by passing the new item to the view handler's
 * rowChanged.
 */
final class DictViewFocusListener implements ChangeListener<TreeItem<ItemData>> {
	private DictView dictView;

	DictViewFocusListener(DictView dictView) {
		this.dictView = dictView;
	}

	@Override
	public final void changed(ObservableValue<? extends TreeItem<ItemData>> observableValue, TreeItem<ItemData> treeItem,
			TreeItem<ItemData> treeItem1) {
		TreeItem<ItemData> oldItem = treeItem;
		TreeItem<ItemData> newItem = treeItem1;
		// The root has OID 0, so moving onto it or clearing the item never triggers the event.
		if (newItem != null && newItem.getValue().getOID() > 0) {
	        // Only fires when the item data differs from the old item's.
	        if(oldItem == null || (oldItem != null && !oldItem.getValue().equals(newItem.getValue()))) {
				MetaDictView metaObj = (MetaDictView) this.dictView.getMetaObject();
				// The handler is called only when the view metadata defines a focus-row-changed
				// setting.
				if (metaObj.getFocusRowChanged() != null) {
					this.dictView.handler.rowChanged(this.dictView, (DictViewItem) newItem);
				}				
	        }
		}
	}
}
