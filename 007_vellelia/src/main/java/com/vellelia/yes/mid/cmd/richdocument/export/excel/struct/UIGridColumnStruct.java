package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import java.util.List;

/**
 * 表达表格单列信息
 *
 */
public class UIGridColumnStruct {

	/**
	 * 子列
	 */
	private List<UIGridColumnStruct> subColumns;
	
	/**
	 * 列标识
	 */
	private String key;

	/**
	 * 列说明
	 */
	private String caption;
	
	
	/**
	 * colSubColumns is null for a leaf column.
	 */
	public UIGridColumnStruct(String columnKey, 
			String columnCaption, List<UIGridColumnStruct> colSubColumns) {
		this.key = columnKey;
		this.caption = columnCaption;
		this.subColumns = colSubColumns;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public List<UIGridColumnStruct> getSubColumns() {
		return subColumns;
	}

	public void setSubColumns(List<UIGridColumnStruct> subColumns) {
		this.subColumns = subColumns;
	}

}
