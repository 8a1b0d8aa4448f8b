/*
 * Lists the keys of the cells in a grid's detail row, for choosing a row grouping key. The grid is
 * the component given at construction. Each call clears the shared list, reads the detail row's
 * meta row, and adds one pair per cell, with the cell key as both key and caption, except for the
 * cell types the loop skips.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RowGroupKeyItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	private BaseDesignComponent2 component = null;

	public RowGroupKeyItem(BaseDesignComponent2 component) {
		this.component = component;
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		getRowGroupKeyList();
		return items;
	}

	private void getRowGroupKeyList() {	
		items.clear();		
		
		// The component must be a DesignGrid2; anything else throws ClassCastException here.
		DesignGrid2 gridDesign = (DesignGrid2)component;
		DesignGridRow2 rowDesign = gridDesign.getDetailRow();
		if(rowDesign == null) {
			// A grid without a detail row yields an empty list.
			return;
		}
		
		MetaGridRow metaGridRow = (MetaGridRow)rowDesign.getMetaObject();
		for(int i = 0; i < metaGridRow.size(); i++) {
			MetaGridCell metaGridCell = metaGridRow.get(i);
			// skip cells of types 201, 200, 208 and 10000
			if (metaGridCell.getCellType() == 201 ||
				metaGridCell.getCellType() == 200 ||
				metaGridCell.getCellType() == 208 ||
				metaGridCell.getCellType() == 10000) {
				continue;
			}
			// Cells keep their order in the row, and no de-duplication is done.
			items.add(new KeyCaptionPair(metaGridCell.getKey(), metaGridCell.getKey()));
		}
		
	}
}
