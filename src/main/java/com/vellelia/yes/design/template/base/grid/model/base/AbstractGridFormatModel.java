/*
 * Describes how a grid value is formatted. A data type code and a format string are kept as
 * observable properties, while an item key, field keys and an optional list of custom items are
 * kept in plain fields. isUsed treats the model as unused only while all of these are still at
 * their initial empty state, and toString renders the data type and format string for display.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.grid.struct.BaseListItem;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.ExcelFormatDataType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGridFormatModel<T> extends BaseObservableModel<T> {

	private String itemKey = "";
	private String fieldKeys = "";
	/**
	 * Stays null until addItem or setListItems supplies a list; isUsed tests for null, so a list
	 * emptied by clearItems still makes the model count as used.
	 */
	private List<BaseListItem> listItems = null;//custom items

	public AbstractGridFormatModel() {
	}

	/**
	 * ExcelFormatDataType
	 */
	public void setDataType(int dataType) {
		set("DataType", dataType);
	}

	public int getDataType() {
		return TypeConvertor.toInteger(get("DataType"));
	}

	public void setFormatString(String format) {
		set("Format", format);
	}

	public String getFormatString() {
		return TypeConvertor.toString(get("Format"));
	}

	@Override
	public boolean isUsed() {
		if ("".equals(itemKey) && "".equalsIgnoreCase(fieldKeys) 
				&& listItems == null && "".equals(this.getFormatString())
				&& 0 == this.getDataType()) {
			return false;
		}
		else {
			return true;
		}
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setFieldKeys(String formatKey) {
		this.fieldKeys = formatKey;
	}

	public String getFieldKeys() {
		return this.fieldKeys;
	}

	public void addItem(BaseListItem item) {
		if (this.listItems == null) {
			this.listItems = new ArrayList<BaseListItem>();
		}
		this.listItems.add(item);
	}

	public List<BaseListItem> getListItems() {
		return this.listItems;
	}

	public void setListItems(List<BaseListItem> listItems) {
		this.listItems = listItems;
	}

	public void clearItems() {
		if (this.listItems != null) {
			this.listItems.clear();
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// The stored integer is turned into its ExcelFormatDataType name before GridUtil labels
		// it.
		s.append(GridUtil.toShowStringValue("FormatDataType", ExcelFormatDataType.toString(getDataType())));
		s.append(GridUtil.toShowStringValue("FormatString", this.getFormatString()));
		return s.toString();
	}
}
