/*
 * Builds its combo choices from the forms held in the shared Cache, not from a fixed list. Each
 * getItemList call clears the list and refills it with one entry per cached form, using the form
 * key as the value.
 */
package com.vellelia.yes.dev.prop.propitem;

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

public class ContainerDefaultFormKeyItem implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Each caption is the key and the caption joined by a comma: a form with key K and caption C
	 * gives value K and caption "K,C".
	 */
	private void getFormKeyItems() {
		// Clearing first stops repeated calls from adding duplicates; since the same list object
		// is reused, a list returned earlier changes on the next call.
		items.clear();
		
		CacheFormList formList = Cache.getInstance().getFormList();
		int i, size = formList.size();
		for(i=0;i<size;i++) {
			CacheForm cacheForm = formList.get(i);
			items.add(new BaseComboItem<String>(cacheForm.getKey(), cacheForm.getKey()+","+cacheForm.getCaption()));
		}
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		getFormKeyItems();
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
