/*
 * Carries one expanded column's value and display text, the key of its source column and a running
 * expand index. It also records the header cell's row and column in the sheet; any index left
 * unset stays -1.
 */
package com.vellelia.yes.excel.template;

public class ColumnExpandItem {
	private String key = null;
	private Object value = null;
	private String text = null;
	private int expandIndex = -1;
	private int rowIndex = -1;
	private int cellIndexInExcel = -1;

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public Object getValue() {
		return this.value;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setExpandIndex(int index) {
		this.expandIndex = index;
	}
	
	public int getExpandIndex() {
		return this.expandIndex;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}
	
	public int getCellIndexInExcel() {
		return cellIndexInExcel;
	}
	
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public void setCellIndexInExcel(int cellIndexInExcel) {
		this.cellIndexInExcel = cellIndexInExcel;
	}
	
	@Override
	public ColumnExpandItem clone() {
		ColumnExpandItem result = new ColumnExpandItem();
		result.setKey(this.key);
		result.setValue(this.value);
		result.setText(this.text);
		result.setExpandIndex(this.expandIndex);
		return result;
	}
}
