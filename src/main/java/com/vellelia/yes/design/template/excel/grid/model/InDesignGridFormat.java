/*
 * Format of a cell value: a data type code, an item key, field keys, a format string and optional
 * list items. change() reports any difference from a newly built MetaExcelFormat.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelListItem;

import java.util.List;
import java.util.Objects;

/**
 * 格式
 */
public class InDesignGridFormat {

	private int DataType = 1;

	private String itemKey = "";

	private String fieldKeys = "";

	private String formatString = "";

	private List<MetaExcelListItem> listItems = null;

	private boolean change = false;

	public int getDataType() {
		return DataType;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getFieldKeys() {
		return fieldKeys;
	}

	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public List<MetaExcelListItem> getListItems() {
		return listItems;
	}

	public void setListItems(List<MetaExcelListItem> listItems) {
		this.listItems = listItems;
	}

	/**
	 * Compares each value with the defaults of a fresh MetaExcelFormat; list items are compared by
	 * reference, so a set list counts as a change unless it is the very object the default
	 * returns, as when both are null. The flag is never cleared, so once true it stays true.
	 */
	public boolean change() {
		MetaExcelFormat format = new MetaExcelFormat();
		if (format.getDataType() != this.DataType) {
			change = true;
		}
		if (!Objects.equals(format.getItemKey(), this.itemKey)) {
			change = true;
		}
		if (!Objects.equals(format.getFieldKeys(), this.fieldKeys)) {
			change = true;
		}
		if (!Objects.equals(format.getFormatString(), this.formatString)) {
			change = true;
		}
		if (format.getListItems() != this.listItems) {
			change = true;
		}
		return change;
	}
}
