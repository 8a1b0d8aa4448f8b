/*
 * Builds combo items for picking a grid. It looks up a form in the global Cache, walks that form's
 * components in index order and turns each grid component into an item. The item's value is the
 * component key, and its text is the key and caption joined by a space. When no form is found, the
 * list comes back empty rather than null.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheComponent;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class GridKeyProvider implements IComboItemsProvider<String> {
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv paramIConfigEnv,
			IPropertyObject paramIPropertyObject) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		String formKey = "";
		// The lookup uses the local formKey, not anything read from the config environment or
		// property object passed in.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(formKey);		
		if (cacheForm == null) {
			return list;
		}		
		int cnt = cacheForm.getComponentCount();
		for (int i = 0; i < cnt; i++) {
			CacheComponent cacheComponent = cacheForm.getComponentAt(i);
			// 217: grid component type
			if (cacheComponent.getType() == 217) {
				String key = cacheComponent.getKey();
				String caption = cacheComponent.getCaption();
				// For example, a grid keyed Grid1 with caption Lines shows as "Grid1 Lines", while
				// the stored value stays "Grid1".
				String displayname = key + " " + caption;
				list.add(new BaseComboItem<String>(key,displayname));
			}
		}
		return list;
	}

	@Override
	public boolean isEquals(Object paramObject1, Object paramObject2) {
		// Compares TypeConvertor string forms, so stored and offered values match on text.
		return TypeConvertor.toString(paramObject1).equals(TypeConvertor.toString(paramObject2));
	}

}
