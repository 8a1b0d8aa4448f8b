/*
 * Lists every form in the global Cache form list as a combo item, in list order. Each item is
 * valued by form key and captioned with the key and caption joined by a space. The provider keeps
 * no state and ignores the config environment and property object, so each call rebuilds the list
 * from the cache.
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

public class FormKeyProvider implements IComboItemsProvider<String> {
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv,
			IPropertyObject obj) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		CacheFormList cacheFormList = Cache.getInstance().getFormList();
		// The size is read once before the loop, so the loop relies on the form list not changing
		// while items are built.
		int count = cacheFormList.size();
		for(int i = 0; i < count; i++){
			CacheForm cacheForm = cacheFormList.get(i);
			String key = cacheForm.getKey();
			String caption = cacheForm.getCaption();
			// For a form keyed Order with caption Sales Order, the text is "Order Sales Order".
			String displayname = key + " " + caption;
			list.add(new BaseComboItem<String>(key,displayname));
		}
		return list;
	}

	@Override
	public boolean isEquals(Object paramValue, Object savedValue) {
		return TypeConvertor.toString(paramValue).equals(TypeConvertor.toString(savedValue));
	}

}
