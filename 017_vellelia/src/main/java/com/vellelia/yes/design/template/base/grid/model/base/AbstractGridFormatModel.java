/*
 * Holds a grid cell's format settings. The data type and format string are keyed attributes in the
 * observable base model, while the item key, field keys and list items are plain fields outside
 * that attribute store. isUsed checks both kinds, and toString renders only the two attributes.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.ExcelFormatDataType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGridFormatModel<T> extends BaseObservableModel<T> {

	/**
	 * The empty strings and the null list are what isUsed treats as unset.
	 */
	private String itemKey = "";
	private String fieldKeys = "";
	private List<BaseListItem> listItems = null;

	public void setDataType(int dataType) {
		this.set("DataType", dataType);
	}

	public int getDataType() {
		return TypeConvertor.toInteger(this.get("DataType"));
	}

	public void setFormatString(String sFormat) {
		this.set("Format", sFormat);
	}

	public String getFormatString() {
		return TypeConvertor.toString(this.get("Format"));
	}

	@Override
	public boolean isUsed() {
		// Any non-null list counts as used, including an empty one left by clearItems. A data type
		// of 0 and an empty format string count as unset.
		return !"".equals(this.itemKey) || !"".equalsIgnoreCase(this.fieldKeys)
				|| (null != this.listItems) || !"".equals(this.getFormatString()) || 0 != this.getDataType();
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

	public String getFieldKeys() {
		return this.fieldKeys;
	}

	/**
	 * The list is created on the first added item, so a model that never receives items keeps a
	 * null list.
	 */
	public void addItem(BaseListItem item) {
		if (this.listItems == null) {
			this.listItems = new ArrayList<BaseListItem>();
		}
		this.listItems.add(item);
	}

	public List<BaseListItem> getListItems() {
		return this.listItems;
	}

	/**
	 * Stores the given reference as is; passing null returns the items to the unset state that
	 * isUsed checks.
	 */
	public void setListItems(List<BaseListItem> listItems) {
		this.listItems = listItems;
	}

	/**
	 * Keeps the list object and only empties it, so getListItems returns an empty list rather than
	 * null afterwards.
	 */
	public void clearItems() {
		if (null != this.listItems) {
			this.listItems.clear();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The numeric data type becomes text through ExcelFormatDataType.toString, and each
		// name/value pair is formatted by GridUtil.toShowStringValue.
		sb.append(GridUtil.toShowStringValue("FormatDataType", ExcelFormatDataType.toString(this.getDataType())));
		sb.append(GridUtil.toShowStringValue("FormatString", this.getFormatString()));
		return sb.toString();
	}
}
