/*
 * Lists the primary-table columns of the data object that a grid cell's row expansion points at,
 * as key/caption pairs. getItemList reads the item key from the cell's row expand only when the
 * property object is a grid design cell. Otherwise, or when the cell has no row expand, the key
 * stays empty. getItems looks that key up in the design cache and returns a newly created list on
 * each call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DictColumnKeyItems extends IPropertyItem {	

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		String itemKey = "";
		if (propertyObject instanceof PropDesignGridCell2) {
			PropDesignGridCell2 cell = (PropDesignGridCell2) propertyObject;
			// The cell's meta object is cast to a grid cell to reach its row-expand settings.
			MetaGridCell metaGridCell = (MetaGridCell) cell.getCell().getMetaObject();
			MetaRowExpand rowExpand = metaGridCell.getRowExpand();
			if (rowExpand != null) {
				itemKey = rowExpand.getItemKey();
			}
		}
		return getItems(itemKey);
	}
	
	private ObservableList<KeyCaptionPair> getItems(String itemKey) {
		ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
		
		Cache cache = Cache.getInstance();
		CacheDataObjectList cacheDataObjectList = cache.getDataObjectList();
		
		CacheDataObject cacheDataObject = cacheDataObjectList.getBy(itemKey);		
		// An unmatched key gives an empty list rather than null.
		if (cacheDataObject == null) {
			return items;
		}
		String primaryTableKey = cacheDataObject.getPrimaryTableKey();
		// The table is found by the primary-table key the data object itself reports.
		CacheTable cacheTable = cacheDataObject.getBy(primaryTableKey);
		
		int size = cacheTable.size();
		for (int i = 0; i < size; i++) {
			CacheColumn cacheColumn = cacheTable.get(i);			
			// Unlike the other lists here, the display text is the caption alone, without the key.
			KeyCaptionPair item = new KeyCaptionPair(cacheColumn.getKey(), cacheColumn.getCaption());
			items.add(item);		
		}
		return items;
	}
}
