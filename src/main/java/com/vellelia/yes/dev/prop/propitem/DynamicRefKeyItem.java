/*
 * Builds the choices for a reference-key property from two sources. The first is each component in
 * the cached component list of the edited object's form whose type is in refKeyComponentType. The
 * second, when the edited object is a PropDesignGridCell2 whose grid has type 217, is each
 * supported cell in that cell's row. The edited object's own key is left out. Every call clears
 * and refills one list that belongs to the instance.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.List;

public class DynamicRefKeyItem implements IComboItemsProvider<String> {
	
	/**
	 * The same list object is returned on every call, so a caller that keeps it sees it cleared
	 * and refilled on the next call.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<>();
	// component and cell types that may be offered as a reference key
	int[] refKeyComponentType = new int[] {
			213, 
			204,   
			201, 
			215, 
			206};

	/**
	 * Linear scan for an exact match, shared by both loops in getItemList, so editing
	 * refKeyComponentType changes the choices at form level and at cell level.
	 */
	private boolean support(int cellType) {
		for (int i = 0; i < refKeyComponentType.length; i++) {
			if (cellType == refKeyComponentType[i]){
				return true;
			}
		}
		return false;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		items.clear();
		BaseDesignComponent2 bdc = null;
		// For a grid cell this stays empty, so the form-level loop excludes nothing by key. For
		// any other object it holds the component's own key, so the component is not offered as a
		// reference to itself.
		String key = "";
		PropDesignGridCell2 pdgc = null;
		if (obj instanceof PropDesignGridCell2) {
			pdgc = (PropDesignGridCell2) obj;
			bdc = pdgc.getGrid();
		} else {
			// Any object that is not a PropDesignGridCell2 must be a BaseDesignComponent2, or this
			// cast throws ClassCastException.
			bdc = (BaseDesignComponent2) obj;
			key = bdc.getKey();
		}

		MetaForm metaForm = bdc.getSite().getMetaForm();
		// Components are read from the global cache, looked up by the form's key, and not from the
		// live design tree.
		CacheForm cf = Cache.getInstance().getFormList().getBy(metaForm.getKey());

		for (int i = 0; i < cf.getComponentCount(); i++) {
			CacheComponent com = cf.getComponentAt(i);
			String ikey = com.getKey();
			String iname = com.getCaption();

			// Example: with key "A", a type 204 component keyed "B" with caption "Qty" becomes
			// value "B" and text "B Qty". A type 204 component keyed "A" and any type 217
			// component are skipped.
			if (support(com.getType()) && !ikey.equals(key)) {
				items.add(new BaseComboItem<String>(ikey, ikey + " " + iname));
			}
		}

		// for a grid cell, also offer the other cells of its row
		if (bdc.getComponentType() == 217 && pdgc != null) {

			// Reached when the owning component is of type 217 and obj is one of its cells, not
			// the grid itself.
			PropDesignGridCell2 propDesignGridCell = (PropDesignGridCell2) obj;
			DesignGridCell2 cell = propDesignGridCell.getCell();
			DesignGridRow2 row = cell.getGridRow();

			// If the cell has no row, only the form-level items are returned.
			if (row == null) {
				return items;
			}
			for (int j = 0, size = row.size(); j < size; j++) {

				DesignGridCell2 cell2 = row.get(j);
				String ckey = cell2.getKey();
				String cname = cell2.getCaption();
				// Each cell is compared with the edited cell's own key, so the edited cell never
				// lists itself.
				if (support(cell2.getCellType()) && !ckey.equals(propDesignGridCell.getKey())) {
					items.add(new BaseComboItem<String>(ckey, ckey + " " + cname));
				}
			}
		}
		return items;
	}

	@Override
	public boolean isEquals(Object a, Object b) {
		return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
	}

}
