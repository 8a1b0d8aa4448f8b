package com.vellelia.yes.dev.fxext.listview.ex;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.collections.ObservableList;

/**
 * Supplies combo items per cell and receives selection changes. Returning null from getItems
 * leaves the cell's current items unchanged.
 */
public interface IComboHandler {
	/**
	 * 根据行索引和列键查找Item项
	 * @param rowIndex
	 * @param columnKey
	 * @return
	 */
	public ObservableList<ComboItem> getItems(int rowIndex, String columnKey);
	
	/**
	 * 触发值改变事件
	 * @param rowIndex
	 * @param columnKey
	 * @param oldValue
	 * @param newValue
	 */
	public void fireCellValueChange(int rowIndex, String columnKey, Object oldValue, Object newValue);
}
