/*
 * Extends the shared script metadata with a tag and an item key, registered under the "RowGroup"
 * tag name given to the superclass.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class MetaReportRowGroup extends MetaBaseScript {
	private String tag = "";
	private String itemKey = "";
	public static final String TAG_NAME = "RowGroup";

	public MetaReportRowGroup() {
		super("RowGroup");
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

	/**
	 * super.clone copies the script part. tag and itemKey are then set on the copy because they
	 * belong to this subclass.
	 */
	public AbstractMetaObject clone() {
		MetaReportRowGroup newRowGroup = (MetaReportRowGroup) super.clone();
		newRowGroup.setTag(this.tag);
		newRowGroup.setItemKey(this.itemKey);
		return newRowGroup;
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportRowGroup();
	}
}
