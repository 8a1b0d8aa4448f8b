/*
 * Lists every form in the cache as key/caption rows, headed by an entry for the form being edited,
 * and leads on to that form's fields. Choosing a row whose key is found in the cache returns a
 * FieldKeyAndCaptionInfo for it. The list itself is built once and kept.
 */
package com.vellelia.yes.dev.prop2.editor1.exp;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.dev.cache.component.CacheFormList;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;
import java.util.List;

public class FormKeyAndCaptionInfo implements IKeyAndCaptionInfo {

	private String curFormKey = null;
	private ArrayList <IDataKeyAndCaption> dataList = null;
	
	public FormKeyAndCaptionInfo(String formKey) {
		this.curFormKey = formKey;
	}
	
	public IDataKeyAndCaption getKeyColumnInfo() {
		return new DataKeyAndCaption("Key", StringTable.getString("General", "FormKey"));
	}

	public IDataKeyAndCaption getCaptionColumnInfo() {
		return new DataKeyAndCaption("Caption", StringTable.getString("General", "FormCaption"));
	}

	@Override
	public List<IDataKeyAndCaption> getDataList() {
		if (dataList == null) {
			dataList = new ArrayList<IDataKeyAndCaption>();
			String currentStr = StringTable.getString("General", "Current");
			// The current form comes first under a marked caption, e.g. with a Current string of
			// "Current" the caption is "*Current*". That form can appear again further down under
			// its own caption.
			dataList.add(new DataKeyAndCaption(curFormKey, "*" + currentStr + "*"));
			Cache cache = Cache.getInstance();
			CacheFormList cacheFormList = cache.getFormList();
			int size = cacheFormList.size();
			for(int i = 0; i < size; i++) {
				CacheForm cacheForm = cacheFormList.get(i);
				dataList.add(new DataKeyAndCaption(cacheForm.getKey(), cacheForm.getCaption()));
			}
		}
		
		return dataList;
	}

	public boolean isForExp() {
		return false;
	}

	public String getCurKey() {
		return this.curFormKey;
	}

	@Override
	public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
		if (key == null || key.length() == 0 ) {
			return null;
		}

		Cache cache = Cache.getInstance();
		CacheFormList cacheFormList = cache.getFormList();
		// The returned info is built from the cached form's key rather than the given key, and an
		// unknown key yields null.
		CacheForm cacheForm = cacheFormList.getBy(key);
		if (cacheForm != null) {
			IKeyAndCaptionInfo fieldInfo = new FieldKeyAndCaptionInfo(cacheForm.getKey());
			return fieldInfo;
		} else {
			return null;
		}		
	}

}
