/*
 * Lists every form held in the design-time Cache as a combo item whose value is the form key and
 * whose text joins the key and the caption. No shared instance is kept here. Each call reads the
 * cached form list again, so the result reflects the cache as it is at call time.
 */
package com.vellelia.yes.design.template.excel.provider;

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

public class FormKeyProvider implements IComboItemsProvider<String>{

	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		Cache instance = Cache.getInstance();
		CacheFormList formList = instance.getFormList();
		int size = formList.size();
		// Walks by index up to the size read once before the loop.
		for (int i = 0; i < size; i++) {
			CacheForm cacheForm = formList.get(i);
			String formKey = cacheForm.getKey();
			String formCaption = cacheForm.getCaption();
			// The display text is the key, one space, then the caption. For example, key
			// "SaleOrder" with caption "Sales Order" gives "SaleOrder Sales Order". A null caption
			// appears as the text "null".
			String showText = formKey +" "+formCaption;
			list.add(new BaseComboItem<String>(formKey,showText));
		}
		return list;
	}

	/**
	 * Two values are equal when their TypeConvertor.toString texts are equal.
	 */
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
