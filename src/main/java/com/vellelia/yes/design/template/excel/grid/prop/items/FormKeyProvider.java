/*
 * Lists every form held in the design-time cache as a combo choice. Each choice stores the form
 * key and shows key and caption together. Neither env nor object affects the result.
 */
package com.vellelia.yes.design.template.excel.grid.prop.items;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单Key下拉列表
 * 
 */
public class FormKeyProvider implements IComboItemsProvider<String> {

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();

		// Walks the cached form list by index, keeping its order. An empty cache gives an empty
		// list.
		int nSize = cacheFormList.size();
		for (int i = 0; i < nSize; i++) {
			CacheForm cfrom = cacheFormList.get(i);
			String key = cfrom.getKey();
			String caption = cfrom.getCaption();
			// For example, key "F1" with caption "Order" is shown as "F1 Order".
			String showText = key + " " + caption;
			items.add(new BaseComboItem<String>(key, showText));
		}
		return items;
	}

	/**
	 * Compares the values by their TypeConvertor text forms.
	 */
	public boolean isEquals(Object valueA, Object valueB) {
		String strA = TypeConvertor.toString(valueA);
		String strB = TypeConvertor.toString(valueB);
		return strA.equals(strB);
	}
}
