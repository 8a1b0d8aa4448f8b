/*
 * Describes how a report row is expanded, as a script meta object whose tag name RowExpand is
 * handed to the MetaBaseScript constructor. On top of what the base class holds, it adds a data
 * type code, a tag and an item key. clone lets the base class copy its own part, then copies these
 * three fields.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaReportRowExpand extends MetaBaseScript {
	private Integer dataType = -1;
	private String tag = "";
	private String itemKey = "";

	public static final String TAG_NAME = "RowExpand";
	
	public MetaReportRowExpand() {
		super(TAG_NAME);
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getDataType() {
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
		// The cast throws a ClassCastException unless super.clone() returns a MetaReportRowExpand.
		MetaReportRowExpand newRowExpand = (MetaReportRowExpand) super.clone();
		newRowExpand.setDataType(this.dataType);
		newRowExpand.setTag(this.tag);
		newRowExpand.setItemKey(this.itemKey);
		return newRowExpand;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportRowExpand();
	}

}
