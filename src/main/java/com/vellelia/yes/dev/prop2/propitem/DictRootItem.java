/*
 * Builds the choice list for a property whose value is the key of another component of type 206 in
 * one cached form. getItemList stores the edited object and its meta object, then getDictList
 * clears and refills the shared list. Entries come from the form's cached components and, when the
 * edited object is a grid cell, also from the other cells in that cell's row.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DictRootItem extends IPropertyItem {

	/**
	 * Set by getItemList just before getDictList runs; getDictList reads both this and object, so
	 * it only works after that call.
	 */
	private AbstractMetaObject metaObject;
	private IPropertyObject object;
	/**
	 * Key of the form whose cached components are scanned; fixed for the life of this item.
	 */
	private String formKey = "";
	/**
	 * One list instance is reused: each call clears and refills it, so a caller holding an earlier
	 * result sees the new contents.
	 */
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public DictRootItem(String formKey) {
		this.formKey = formKey;
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		this.metaObject = propertyObject.getMetaObject();
		this.object = propertyObject;
		this.getDictList();
		return items;
	}

	private void getDictList() {
		items.clear();
		Cache cache = Cache.getInstance();
		CacheFormList formList = cache.getFormList();
		CacheForm cacheForm = formList.getBy(this.formKey);
		
		for (int i = 0; i < cacheForm.getComponentCount(); i++) {
			CacheComponent cacheComponent = cacheForm.getComponentAt(i);
			if (cacheComponent.getType() == 206) {
				// The edited component is skipped so it cannot point at itself. Each entry joins
				// key and caption, e.g. key Dept with caption Department gives "Dept Department".
				if (!cacheComponent.getKey().equals(this.object.getKey())) {
					String key = cacheComponent.getKey();
					String caption = cacheComponent.getCaption();
					items.add(new KeyCaptionPair(key, key + " " + caption));
				}
			}
		}
		
		if (metaObject.getTagName().equals("GridCell")) { // 表格Cell
			// Only cells in the edited cell's own row are considered, and each cell's type is read
			// from its MetaGridCell.
			final PropDesignGridCell2 gridCell = (PropDesignGridCell2) this.object;
			final DesignGridRow2 row = gridCell.getCell().getGridRow();
            for (int i = 0; i < row.size(); i++) {
            	DesignGridCell2 cell = row.get(i);
            	MetaGridCell meta = (MetaGridCell) cell.getMetaObject();
            	if (meta.getCellType() == 206) {
            		if (!cell.getKey().equals(this.object.getKey())) {
            			String key = cell.getKey();
            			String caption = cell.getCaption();
						items.add(new KeyCaptionPair(key, key + " " + caption));
					}
            	}
            }
		}
	}

}
