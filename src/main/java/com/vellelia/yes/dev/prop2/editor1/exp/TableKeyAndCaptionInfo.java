/*
 * Lists the tables of one form's data source and leads on to the columns of a chosen table.
 * getCurKey, getDataList and getRelationKeyAndCaptionInfo each look the form up again by key in
 * the cache; only the table list is kept after its first build. A selected table key is checked
 * against the form's data object before a ColumnKeyAndCaptionInfo for it is returned.
 */
package com.vellelia.yes.dev.prop2.editor1.exp;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.CacheDataSource;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.cache.dataobject.CacheDataObject;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TableKeyAndCaptionInfo implements IKeyAndCaptionInfo {

	private String formKey = null;
	private ArrayList<IDataKeyAndCaption> dataList = null;
	
	public TableKeyAndCaptionInfo(String formKey) {
		this.formKey = formKey;
	}
	
	public String getCurKey() {
		CacheForm form = Cache.getInstance().getFormList().getBy(
				this.formKey);
		if (form == null) {
			return null;
		}
		CacheDataSource source = form.getDataSource();
		if (source != null && source.getDataObject() != null) {
			// The first table of the data object, index 0, serves as the default selection; a
			// missing form, data source, data object or table gives null.
			CacheTable table = source.getDataObject().get(0);
			if (table != null) {
				return table.getKey();
			}
		}
		return null;
	}

	public IDataKeyAndCaption getKeyColumnInfo() {
		return new DataKeyAndCaption("Key", StringTable.getString(
					"General", "DataTableKey"));
	}

	public IDataKeyAndCaption getCaptionColumnInfo() {
		return new DataKeyAndCaption("Caption", StringTable.getString(
				"General", "DataTableCaption"));
	}

	@Override
	public List<IDataKeyAndCaption> getDataList() {
		// Built once on first call and cached; like getCurKey, a missing form, data source or
		// data object yields no tables.
		if (dataList == null) {
			dataList = new ArrayList<IDataKeyAndCaption>();
			Cache cache = Cache.getInstance();
			CacheForm form = cache.getFormList().getBy(formKey);
			CacheDataSource source = form == null ? null : form.getDataSource();
			CacheDataObject cacheDataObject = source == null ? null : source.getDataObject();
			// The null check sits in the loop condition, so a missing data object ends the loop
			// before size() is called.
			for (int i = 0;cacheDataObject != null && i < cacheDataObject.size(); i++) {
				CacheTable table = cacheDataObject.get(i);
				dataList.add(new DataKeyAndCaption(table.getKey(), table.getCaption()));
			}
		}
		
		return dataList;
	}

	@Override
	public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
		if ((key == null) || (key.isEmpty())) {
			return null;
		}

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		CacheForm cacheForm = cacheFormList.getBy(this.formKey);
		if (cacheForm != null) {
			// Only the table's existence is checked here; the returned info looks that table up
			// again by key when it first builds its list.
			CacheTable table = cacheForm.getDataSource().getDataObject().getBy(key);
			if (table != null) {
				return new ColumnKeyAndCaptionInfo(this.formKey, key);
			}
		}

		return null;
	}

	public boolean isForExp() {
		return false;
	}

}
