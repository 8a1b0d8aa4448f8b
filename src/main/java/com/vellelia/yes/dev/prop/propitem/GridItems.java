/*
 * Lists every component of type 217 in the cached component list of the edited component's form,
 * in the cache's order, each shown as its key followed by its caption.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the keys of the grids (type 217) in the current form.
 */
public class GridItems implements IComboItemsProvider<String> {

    private List<BaseComboItem<String>> items = new ArrayList<>();
    
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		
		// The shared list is cleared first, so items from an earlier call for another form do not
		// remain.
		items.clear();

		// The property object must be a BaseDesignComponent2. Its site's form key selects the
		// cached form.
		BaseDesignComponent2 bdc = (BaseDesignComponent2) obj;

		CacheFormList cacheFormList = Cache.getInstance().getFormList();
		// Precondition: the cached form list holds an entry for this key, because the result is
		// used without a check.
		CacheForm cacheForm = cacheFormList.getBy(bdc.getSite().getFormKey());

		int size = cacheForm.getComponentCount();

		for (int i = 0; i < size; i++) {
			CacheComponent comp = cacheForm.getComponentAt(i);
			int type = comp.getType();
			
			// Example: components A (type 217, caption "Lines") and B (type 204) yield one item,
			// with value "A" and text "A Lines".
			if(type == 217) {
				String key = comp.getKey();
				String name = comp.getCaption();
				
				items.add(new BaseComboItem<String>(key, key + " " + name));
			}
		}

		return items;
	}

	@Override
	public boolean isEquals(Object a, Object b) {
		return TypeConvertor.toString(a).equals(TypeConvertor.toString(b));
	}
}
