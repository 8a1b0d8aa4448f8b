/*
 * Holds the formatting settings of one report cell: a data type, an item key, a format string, a
 * transformer, field keys and a list of design list items, each set and read through a plain
 * setter and getter pair.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportListItem;

import java.util.ArrayList;

public class ReportCellFormatInfo {
	private Integer dataType = null;

	private String itemKey = null;
	private String formatString = null;
	private String transformer = null;
	/**
	 * Starts as an empty string, unlike the other fields, which stay null until set.
	 */
	private String fieldKeys = "";

	private ArrayList<DesignReportListItem> listItems = null;
	
	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getFormatString() {
		return formatString;
	}
	
	public String getTransformer() {
		return transformer;
	}

	public void setTransformer(String transformer) {
		this.transformer = transformer;
	}

	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

	public String getFieldKeys() {
		return fieldKeys;
	}

	public ArrayList<DesignReportListItem> getListItems() {
		return listItems;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getListItems.
	 */
	public void setListItems(ArrayList<DesignReportListItem> listItems) {
		this.listItems = listItems;
	}
}
