/*
 * Collects table choices for one cached form, splitting them into head tables and detail tables by
 * table mode, and wraps them in key-and-caption info objects. Every public method ends up in the
 * private getDetailTableList(key, mode). That method walks from form to data source to data object
 * in the Cache, then filters the tables by mode. Any link in that chain may be missing, and a gap
 * yields an empty list rather than an error.
 */
package com.vellelia.yes.design.template.excel.provider;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.CacheDataSource;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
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
	
	/**
	 * Detail tables are the tables whose mode is 1.
	 */
	public static List<IDataKeyAndCaption> getDetailTableList(String currentFormKey){
		return getDetailTableList(currentFormKey,1);
	}
	
	/**
	 * Head tables reuse the same private filter with mode 0, even though the method is named for
	 * detail tables.
	 */
	public static List<IDataKeyAndCaption> getHeadTableList(String currentFormKey){
		return getDetailTableList(currentFormKey,0);
	}
	
	/**
	 * Builds the head table list at call time and passes it, together with the caller's info, to
	 * HeadTableKeyAndCaptionInfo. Later cache changes are not reflected in that list.
	 */
	public static IKeyAndCaptionInfo getHeadTableKeyAndCaptionInfo(String currentFormKey,IKeyAndCaptionInfo tableListInfo){
		List<IDataKeyAndCaption> tablelist = getHeadTableList(currentFormKey);
		return new HeadTableKeyAndCaptionInfo(tableListInfo,tablelist);
	}
	
	/**
	 * Works the same way as the head variant, but uses the mode-1 detail list and
	 * DetailTableKeyAndCaptionInfo.
	 */
	public static IKeyAndCaptionInfo getDetailTableKeyAndCaptionInfo(String currentFormKey,IKeyAndCaptionInfo tableListInfo){
		List<IDataKeyAndCaption> tablelist = getDetailTableList(currentFormKey);
		return new DetailTableKeyAndCaptionInfo(tableListInfo,tablelist);
	}
	
	/**
	 * The mode selects the tables: 0 gives head tables and 1 gives detail tables. Any other value
	 * matches only tables with exactly that mode.
	 */
	private static List<IDataKeyAndCaption> getDetailTableList(String currentFormKey,int tableModel){
		ArrayList<IDataKeyAndCaption> list = new ArrayList<IDataKeyAndCaption>();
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
		for(int j = 0; j < sizes; j++){
			CacheTable table = tables.get(j);
			// For example, with tableModel 1 a table of mode 0 is skipped, while a table of mode 1
			// becomes DataKeyAndCaption(key, key + " " + caption).
			if(table.getMode() == tableModel){
				String key = table.getKey();
				String caption = table.getCaption();
				String showText = key + " " + caption;
				list.add(new DataKeyAndCaption(key,showText));
			}
		}
		return list;
	}

	
}
