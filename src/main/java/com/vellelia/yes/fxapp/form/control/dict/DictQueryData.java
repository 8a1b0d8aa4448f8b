/*
 * Wraps one ItemData with a string-keyed map of extra property values and an expand flag;
 * putPropValue replaces any earlier value for the same key, and getPropValue returns null for an
 * unknown key.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.HashMap;

public class DictQueryData {
	private HashMap<String,Object> map = new HashMap<String,Object>();
	private ItemData itemData = null;
	public DictQueryData(ItemData itemData){
		this.itemData = itemData;
	}
	public ItemData getItemData() {
		return itemData;
	}
	public void putPropValue(String key, Object value) {
		map.put(key, value);
	}
	public Object getPropValue(String key) {
		return map.get(key);
	}
    private boolean isExpandNode = false;
    public void setExpandNode(boolean expandNode){
        this.isExpandNode = expandNode;
    }
    public boolean isExpandNode(){
        return this.isExpandNode;
    }	
}
