/*
 * Lists every table of a form's data object as combo items, with no mode filter, unlike
 * MetaInfoUtil. It is a static helper rather than an IComboItemsProvider, so the caller must pass
 * the form key directly. Each item's value is the table key, and its text is the key and caption
 * separated by a space.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.ArrayList;
import java.util.List;

public class TableKeyProvider{
	
	public static List<BaseComboItem<String>> getItemList(String formKey) {
		List<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		// Returns an empty list, not null, when the form, its data source or its data object is
		// absent.
		CacheForm cacheForm = Cache.getInstance().getFormList().getBy(formKey);
		if(cacheForm == null){
			return list;
		}
		CacheDataSource cacheDataSource = cacheForm.getDataSource();
		if(cacheDataSource == null){
			return list;
		}
		CacheDataObject cacheDataObject = cacheDataSource.getDataObject();
		if(cacheDataObject == null){
			return list;
		}
		List<CacheTable> tables = cacheDataObject.getTables();
		int count = tables.size();
		for (int i = 0; i < count; i++) {
			CacheTable table = (CacheTable) tables.get(i);
			String key = table.getKey();
			String caption = table.getCaption();
			String displayname = key + " " + caption;
			list.add(new BaseComboItem<String>(key,displayname));
		}
		return list;
	}

}
