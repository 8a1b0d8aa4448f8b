/*
 * A folder node in the resource tree, identified by its key. Its child entries, which may be
 * folders or leaf items, are kept in insertion order in a list created on the first add.
 */
package com.vellelia.yes.design.basis.meta;

import java.util.ArrayList;

/**
 * 资源文件夹类
 */
public class ResFold extends ResBaseItem {

	// 子项
	private ArrayList<ResBaseItem> itemArray = null;

	public ResFold(String key) {
		this.key = key;
	}

	public int getItemType() {
		return ResItemType.FOLD;
	}

	public void addItem(ResBaseItem item) {
		if (itemArray == null) {
			itemArray = new ArrayList<ResBaseItem>();
		}
		itemArray.add(item);
	}

	/**
	 * Returns true both when no item was ever added and when the list exists but is empty.
	 */
	public boolean isEmpty() {
		return itemArray == null || itemArray.isEmpty();
	}

	public int getItemCount() {
		return itemArray == null ? 0 : itemArray.size();
	}

	/**
	 * The list is null until the first addItem, so keep the index below getItemCount().
	 */
	public ResBaseItem getItem(int index) {
		return itemArray.get(index);
	}

}
