/*
 * Keeps the query pane's selection map in step with one table cell's boolean state. When the state
 * turns true, the cell's row item is added, keyed by its toString; when it turns false, the item
 * is removed. The whole map is then passed back to setSelectionItems.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DictQuerySelectionListener implements ChangeListener<Boolean> {

	private DictQueryTableCell cell;
	
	DictQuerySelectionListener(DictQueryTableCell cell){
		this.cell = cell;
	}
	
	
	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// The item is looked up by the cell's current index, so a reused cell acts on whichever
		// row it shows now.
		BaseItem item = cell.getTableView().getItems().get(cell.getIndex());
		// The key is toString, so two items with equal text share one entry, and the later one
		// replaces the earlier.
		if(newValue)
			cell.factory.impl.selectionItems.put(item.toString(), item);
		else
			cell.factory.impl.selectionItems.remove(item.toString());
		cell.factory.impl.setSelectionItems(cell.factory.impl.selectionItems);
	}
	
}
