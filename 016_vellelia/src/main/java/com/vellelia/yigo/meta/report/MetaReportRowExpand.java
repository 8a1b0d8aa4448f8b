/*
 * Extends the shared script metadata with a data type, a tag and an item key, registered under the
 * "RowExpand" tag name passed to the superclass. clone copies the script part through super.clone
 * and then sets these three fields on the copy.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaReportRowExpand extends MetaBaseScript {
	/**
	 * Starts at -1 until setDataType is called, while tag and itemKey start empty rather than
	 * null.
	 */
	private int dataType = -1;
	private String tag = "";
	private String itemKey = "";
	public static final String TAG_NAME = "RowExpand";

	public MetaReportRowExpand() {
		super("RowExpand");
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return this.tag;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public AbstractMetaObject clone() {
		MetaReportRowExpand newRowExpand = (MetaReportRowExpand) super.clone();
		newRowExpand.setDataType(this.dataType);
		newRowExpand.setTag(this.tag);
		newRowExpand.setItemKey(this.itemKey);
		return newRowExpand;
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportRowExpand();
	}
}
