/*
 * Lists every table of one cached form's data object as string combo items, with no filtering by
 * mode. It is a static helper rather than an IComboItemsProvider, so the caller passes the form
 * key directly.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.ArrayList;
import java.util.List;

public class TableKeyProvider{
	/**
	 * Follows form, then data source, then data object in the Cache. A null at any step returns
	 * the empty list instead of failing.
	 */
	public static List<BaseComboItem<String>> getItemList(String currentFormKey){
		ArrayList<BaseComboItem<String>> list = new ArrayList<BaseComboItem<String>>();
		Cache instance = Cache.getInstance();
		CacheFormList formList = instance.getFormList();
		CacheForm currentForm2 = formList.getBy(currentFormKey);
		if(currentForm2 == null){
			return list;
		}
		CacheDataSource dataSource = currentForm2.getDataSource();
		if(dataSource == null){
			return list;
		}
		CacheDataObject dataObject = dataSource.getDataObject();
		if(dataObject == null){
			return list;
		}
		List<CacheTable> tables = dataObject.getTables();
		int sizes = tables.size();
		// Each table is included, whatever its mode, in the data object's own order.
		for(int j = 0; j < sizes; j++){
			CacheTable table = tables.get(j);
			String key = table.getKey();
			String caption = table.getCaption();
			// Shows the key and the caption separated by a space. A null caption prints as the
			// text "null".
			String showText = key +" " +caption;
			list.add(new BaseComboItem<String>(key,showText));
		}
		return list;
	}
}
