package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.List;

/**
 * How a template field's value is shown and read back: the format data type
 * (ExcelFormatDataType: Text 0, Dict 1, Number 2, List 3, MultiList 4, Money 5, Date 6, Image 7,
 * ImageList 8), the number or date pattern, the dictionary and its shown fields, the list entries.
 */
public class ExcelTemplateFieldFormat {

	/**
	 * Starts as Text (0) with an empty pattern, dictionary and field list, never null.
	 */
	private int dataType = 0;

	private String formatString = "";

	private String itemKey = "";

	private String fieldKeys = "";

	/**
	 * setListItems keeps the given list itself, so later changes to that list show here.
	 */
	private List<ExcelListItem> listItems = new ArrayList<ExcelListItem>();

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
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

	public List<ExcelListItem> getListItems() {
		return listItems;
	}

	public void setListItems(List<ExcelListItem> listItems) {
		this.listItems = listItems;
	}
}
