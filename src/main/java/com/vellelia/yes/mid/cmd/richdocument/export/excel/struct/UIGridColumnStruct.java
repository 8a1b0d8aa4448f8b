/*
 * Describes one column of a grid header as a tree node: a key, a caption, an optional list of
 * child columns, the key of the grid meta column the field shows, and a caption formula. The
 * three-argument constructor leaves columnKey and formulaCaption null. The five-argument
 * constructor delegates to it and then fills in both.
 */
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
	 * 表格列标识（字段对应的表格元数据列）
	 */
	private String columnKey;

	/**
	 * 列说明公式
	 */
	private String formulaCaption;
	
	
	/**
	 * colSubColumns is null for a leaf column.
	 */
	public UIGridColumnStruct(String columnKey, 
			String columnCaption, List<UIGridColumnStruct> colSubColumns) {
		this.key = columnKey;
		this.caption = columnCaption;
		this.subColumns = colSubColumns;
	}

	public UIGridColumnStruct(String columnKey, String gridColumnKey, String columnCaption, String formulaCaption,
			List<UIGridColumnStruct> colSubColumns) {
		// Delegating first keeps the three shared fields assigned in one place; the two extra
		// fields are set only after it returns.
		this(columnKey, columnCaption, colSubColumns);
		this.columnKey = gridColumnKey;
		this.formulaCaption = formulaCaption;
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
	
	public String getColumnKey() {
		return columnKey;
	}

	public String getFormulaCaption() {
		return formulaCaption;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this column's children;
	 * null marks a leaf.
	 */
	public List<UIGridColumnStruct> getSubColumns() {
		return subColumns;
	}

	public void setSubColumns(List<UIGridColumnStruct> subColumns) {
		this.subColumns = subColumns;
	}

}
