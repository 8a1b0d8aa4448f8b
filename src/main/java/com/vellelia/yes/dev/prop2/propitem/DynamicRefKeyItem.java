/*
 * Lists the keys of components that a reference-key property may point at, taken from the cached
 * form that owns the edited object. getItemList clears and refills one shared list through
 * getItems. getItems finds the owning design component, adds cached components whose type passes
 * support, and, for a grid cell, also adds matching cells of that cell's row. The edited object's
 * own key is excluded in both passes.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheComponent;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DynamicRefKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = 
			FXCollections.observableArrayList();
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(
			IPropertyObject propertyObject) {
		getItems(propertyObject);
		return items;
	}

	/**
	 * Type codes accepted by support; a component or cell of any other type is left out of the
	 * list.
	 */
	int[] refKeyComponentType = new int[] {
			213,
			204,
			201,
			215,
			206
	};
	
	/**
	 * Linear scan of refKeyComponentType that returns true on the first match, e.g. 201 is
	 * accepted and 217 is not.
	 */
	private boolean support(int controlType) {
		boolean support = false;
		for (int i = 0; i < refKeyComponentType.length; i++) {
			if (controlType == refKeyComponentType[i]) {
				support = true;
				break;
			}
		}
		return support;
	}
	
	private void getItems(
			final IPropertyObject object) {
		this.items.clear();
		final AbstractMetaObject metaObject = object.getMetaObject();
		// For a grid cell, the grid that holds it supplies the site and form key; any other object
		// must itself be a BaseDesignComponent2.
		BaseDesignComponent2 dc = null;
		switch (metaObject.getTagName()) {
		case "GridCell":
			dc = ((PropDesignGridCell2) object).getGrid();
			break;
		default:
			dc = (BaseDesignComponent2) object;
			break;
		}

		final MetaForm metaForm = dc.getSite().getMetaForm();
		final Cache cache = Cache.getInstance();
		final CacheFormList formList = cache.getFormList();
		final CacheForm cacheForm = formList.getBy(metaForm.getKey());
		for (int i = 0; i < cacheForm.getComponentCount(); i++) {
			final CacheComponent cacheComponent = cacheForm.getComponentAt(i);
			final String key = cacheComponent.getKey();
			final String caption = cacheComponent.getCaption();
			if (support(cacheComponent.getType())
					&& !key.equals(object.getKey())) {
				// Entries show key then caption, e.g. key Org with caption Organization gives "Org
				// Organization".
				items.add(new KeyCaptionPair(key, key + " " + caption));
			}
		}
		
		// Type 217 is the grid; its row cells are listed only when the edited object is one of its
		// cells, not the grid itself.
		if (dc.getComponentType() == 217 && object instanceof PropDesignGridCell2) {
			final PropDesignGridCell2 propCell = (PropDesignGridCell2) object;
			final DesignGridRow2 row = propCell.getCell().getGridRow();
			// A cell with no row adds nothing beyond the cached components already listed.
			if (row != null) {
				final int cellCount = row.size();

				for (int i = 0; i < cellCount; i++) {
					final DesignGridCell2 cell = row.get(i);
					final String key = cell.getKey();
					final String caption = cell.getCaption();
					final int cellType = cell.getCellType();
					if (support(cellType)
							&& !key.equals(object.getKey())) {
						items.add(new KeyCaptionPair(key, key + " " + caption));
					}
				}
			}
		}
	}

}
