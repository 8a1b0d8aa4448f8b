/*
 * Holds one ItemData, an expand flag and free-form values keyed by string; a put replaces the old
 * value and an unknown key gives null.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.HashMap;

/**
 * 数据缓存类
 * 
 */
public class DictQueryData {
	private HashMap<String, Object> map = new HashMap<String, Object>();

	private ItemData itemData = null;
	private boolean isExpandNode = false;

	public DictQueryData(ItemData data) {
		this.itemData = data;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void putPropValue(String key, Object o) {
		map.put(key, o);
	}

	public Object getPropValue(String key) {
		return map.get(key);
	}

	public void setExpandNode(boolean isExpandNode) {
		this.isExpandNode = isExpandNode;
	}

	public boolean isExpandNode() {
		return isExpandNode;
	}

}
