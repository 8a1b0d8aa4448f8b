/*
 * Reads a form's data object from the global Cache and lists its tables as key and caption pairs,
 * filtered by table mode: 1 for the detail list and 0 for the head list. Both public list methods
 * funnel into the private two-argument getDetailTableList. The two KeyAndCaptionInfo methods wrap
 * those lists together with a caller-supplied source info object. A missing form, data source or
 * data object yields an empty list.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.template.excel.util.DetailTableKeyAndCaptionInfo;
import com.vellelia.yes.design.template.excel.util.HeadTableKeyAndCaptionInfo;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;

import java.util.ArrayList;
import java.util.List;

public class MetaInfoUtil {
	
	public static List<IDataKeyAndCaption> getDetailTableList(String tableKey){
		return getDetailTableList(tableKey,1);
	}
	
	public static List<IDataKeyAndCaption> getHeadTableList(String tableKey){
		return getDetailTableList(tableKey,0);
	}
	
	/**
	 * Pairs source with the mode-0 table list of formKey in a HeadTableKeyAndCaptionInfo; the
	 * detail variant below does the same with mode-1 tables.
	 */
	public static IKeyAndCaptionInfo getHeadTableKeyAndCaptionInfo(String formKey,IKeyAndCaptionInfo source){
		List<IDataKeyAndCaption> list = getHeadTableList(formKey);
		return new HeadTableKeyAndCaptionInfo(source,list);
	}
	
	public static IKeyAndCaptionInfo getDetailTableKeyAndCaptionInfo(String formKey,IKeyAndCaptionInfo source){
		List<IDataKeyAndCaption> list = getDetailTableList(formKey);
		return new DetailTableKeyAndCaptionInfo(source,list);
	}
	
	private static List<IDataKeyAndCaption> getDetailTableList(String tableKey, int mode) {
		List<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>();
		// The incoming key is used as a form key: it is looked up in the cache's form list, not
		// among tables.
		String formKey = tableKey;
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
			CacheTable table = tables.get(i);
			// Only tables whose mode equals the requested one are kept, in the data object's own
			// order; with mode 0, for instance, a table of mode 1 is skipped.
			if (table.getMode() == mode) {
				String key = table.getKey();
				String caption = table.getCaption();
				// A table keyed Head with caption Header becomes the pair value Head, text "Head
				// Header".
				String displayname = key + " " + caption;
				list.add(new DataKeyAndCaption(key,displayname));
			}
		}
		return list;
	}

}
