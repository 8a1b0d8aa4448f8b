/*
 * Holds one expansion candidate: its value, display caption, data type code, source column key,
 * and an expand column key set after construction. Equality and hashing look only at the column
 * key and the value. So two items holding the same value from the same column are equal even when
 * their captions differ.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.item;

import org.json.JSONObject;

public class ExpandItem {
	
	private Object value;
	
	private String caption;
	
	private int dataType;
	
	private String dbColumnKey = null;
	
	/**
	 * Starts as an empty string, so toJSON emits "expandcolumnkey" even if the setter is never
	 * called.
	 */
	private String expandColumnKey = "";
	
	public ExpandItem(Object value, String caption, int dataType, String dbColumnKey) {
		this.value = value;
		this.caption = caption;
		this.dataType = dataType;
		this.dbColumnKey = dbColumnKey;
	}
	
	public Object getValue() {
		return value;
	}
	
	public int getDataType() {
		return dataType;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public String getDBColumnKey() {
		return dbColumnKey;
	}
	
	public void setExpandColumnKey(String linkKey) {
		this.expandColumnKey = linkKey;
	}
	
	public String getExpandColumnKey() {
		return expandColumnKey;
	}
	
	public JSONObject toJSON() {
		JSONObject rst = new JSONObject();
		rst.put("value", value);
		rst.put("caption", caption);
		rst.put("datatype", dataType);
		// With org.json, putting a null value removes the key, so a null column key or value is
		// left out of the JSON.
		rst.put("columnkey", dbColumnKey);
		rst.put("expandcolumnkey", expandColumnKey);
		return rst;
	}
	
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = 31 * result + (dbColumnKey == null ? 0 : dbColumnKey.hashCode());
		result = 31 * result + (value == null ? 0 : value.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof ExpandItem))
			return false;
		ExpandItem item = (ExpandItem) obj;
		if (dbColumnKey != null) {
			if (!dbColumnKey.equals(item.dbColumnKey))
				return false;
		} else {
			if (item.dbColumnKey != null)
				return false;
		}
		// Identical references match, including the case where both values are null.
		if (value == item.value)
			return true;
		if (value == null)
			return false;
		return value.equals(item.value);
	}
	
}
