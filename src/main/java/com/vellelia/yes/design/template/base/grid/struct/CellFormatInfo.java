/*
 * Mutable holder for a cell's data type, item key, format string, linked field keys and list
 * items. The no-arg constructor leaves every field null except fieldKeys, which starts as an empty
 * string rather than null.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import java.util.List;

/**
 * 对应元素下的单元格模型数据对像
 */

public class CellFormatInfo {
	/**
	 * Boxed Integer, so it stays null until setDataType is called.
	 */
	private Integer dataType = null;
	private String itemKey = null;
	private String formatString = null;
	private String fieldKeys = "";
	private List<BaseListItem> listItems = null;

	/**
	 * 构造函数
	 */
	public CellFormatInfo() {
	}

	/**
	 * 设置数据类型<br>
	 */
	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	/**
	 * 获取数据类型<br>
	 */
	public Integer getDataType() {
		return this.dataType;
	}

	/**
	 * 设置itemKey<br>
	 *
	 * @param itemKey
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 获取itemKey<br>
	 *
	 * @return
	 */
	public String getItemKey() {
		return this.itemKey;
	}

	/**
	 * 设置formatString<br>
	 *
	 * @param formatString
	 */
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	/**
	 * 获取formatString<br>
	 *
	 * @return
	 */
	public String getFormatString() {
		return this.formatString;
	}

	/**
	 * 设置同时变化的字段<br>
	 *
	 * @param fieldKeys
	 */
	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
	}

	/**
	 * 获取同时变化的字段<br>
	 *
	 * @return
	 */
	public String getFieldKeys() {
		return this.fieldKeys;
	}

	public List<BaseListItem> getListItems() {
		return this.listItems;
	}

	public void setListItems(List<BaseListItem> items) {
		// The list reference is stored without copying, so later changes made through either
		// reference show up in the other.
		this.listItems = items;
	}
}
