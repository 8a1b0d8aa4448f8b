/*
 * Describes how a template row expands, as a script-bearing metadata object under the tag
 * RowExpand, carrying a data type code, a tag and an item key. clone lets the base class copy its
 * state, then copies these three fields onto that copy.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaExcelRowExpand extends MetaBaseScript{
	
	public static final String TAG_NAME = "RowExpand";
	
	/**
	 * Starts at -1, the value the package's parse methods give for unrecognised text.
	 */
	private int dataType = -1;
	private String tag = "";
	private String itemKey = "";
	
	public MetaExcelRowExpand() {
		super(TAG_NAME);
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public int getDataType() {
		return dataType;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public String getItemKey() {
		return itemKey;
	}

	@Override
	public AbstractMetaObject clone() {   
		MetaExcelRowExpand newRowExpand = (MetaExcelRowExpand) super.clone(); 
		
		newRowExpand.setDataType(this.dataType);
		newRowExpand.setTag(this.tag);
		newRowExpand.setItemKey(this.itemKey);	
		return newRowExpand;
	}
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelRowExpand();
	}

}
