/*
 * Lists the columns of one table in one form's data source as key/caption rows, with header
 * captions taken from the General string table.
 * TableKeyAndCaptionInfo.getRelationKeyAndCaptionInfo hands it out after confirming that the table
 * exists in the form. It ends the chain: it offers no current key and no further relation.
 */
package com.vellelia.yes.dev.prop2.editor1.exp;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.dataobject.CacheColumn;
import com.vellelia.yes.dev.cache.dataobject.CacheTable;
import com.vellelia.yes.dev.editor.grid.DataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.ArrayList;
import java.util.List;

public class ColumnKeyAndCaptionInfo implements IKeyAndCaptionInfo {

	private String tableKey = null;
	private String formKey = null;
	/**
	 * Filled on the first getDataList call and reused afterwards, so this instance does not see
	 * later changes to the cached table.
	 */
	private ArrayList<IDataKeyAndCaption> dataList = null;
	
	public ColumnKeyAndCaptionInfo(String formKey,String tableKey) {
		this.formKey = formKey;
		this.tableKey = tableKey;
	}
	
	public String getCurKey() {
		return null;
	}

	public IDataKeyAndCaption getKeyColumnInfo() {
		return new DataKeyAndCaption("Key", StringTable.getString("General","FieldKey"));
	}

	public IDataKeyAndCaption getCaptionColumnInfo() {
		return new DataKeyAndCaption("Caption", StringTable.getString("General","FieldCaption"));
	}

	@Override
	public List<IDataKeyAndCaption> getDataList() {
		if (this.dataList == null)
		{
			this.dataList = new ArrayList<IDataKeyAndCaption>();
			CacheTable table = Cache.getInstance().getFormList().getBy(this.formKey).getDataSource().getDataObject().getBy(this.tableKey);
			for (int i=0;i<table.size();i++)
			{
				CacheColumn column = table.get(i);
				dataList.add(new DataKeyAndCaption(column.getKey(), column.getCaption()));
			}
		}
		return this.dataList;
	}

	@Override
	public IKeyAndCaptionInfo getRelationKeyAndCaptionInfo(String key) {
		return null;
	}

	public boolean isForExp() {
		return false;
	}

}
