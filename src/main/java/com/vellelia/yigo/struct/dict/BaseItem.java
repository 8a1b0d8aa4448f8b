/*
 * Carries a dictionary item's identity and its row values, and moves them to and from JSON. toJSON
 * writes the row values first and then the fixed fields, so a row column named like a fixed field
 * is overwritten. fromJSON reads the fixed fields and then keeps every other key, OID, Enable and
 * NodeType included, as a row value. Identity for equals and hashCode is the text of toString.
 */
package com.vellelia.yigo.struct.dict;

import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * A dictionary item in short: its key and OID, caption, enable state, node type and the values of
 * its main table's row by column key. Two items are the same when their "itemKey_OID" texts are.
 */
public class BaseItem implements JSONSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	private String itemKey = "";

	private long OID = 0;

	private String caption = "";

	private int enable = 0;

	private int nodeType = 0;

	private LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public BaseItem(String itemKey, long OID) {
		this.itemKey = itemKey;
		this.OID = OID;
	}

	public BaseItem(JSONObject jsonObj) {
		fromJSON(jsonObj);
	}

	public String getItemKey() {
		return itemKey;
	}

	public Long getOID() {
		return OID;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * A live view of the keys: removing one from it removes that value from the item.
	 */
	public Set<String> getColKeys() {
		return values.keySet();
	}

	public ItemData toItemData() {
		return new ItemData(itemKey, OID);
	}

	/**
	 * Holds itemKey, OID, caption, Enable, NodeType and every value under its own key.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			jsonObj.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		jsonObj.put("itemKey", itemKey);
		jsonObj.put("OID", OID);
		jsonObj.put("caption", caption);
		jsonObj.put("Enable", enable);
		jsonObj.put("NodeType", nodeType);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		values.clear();
		itemKey = jsonObj.optString("itemKey", "");
		OID = TypeConvertor.toLong(jsonObj.opt("OID"));
		caption = jsonObj.optString("caption", "");
		enable = jsonObj.optInt("Enable", 0);
		nodeType = jsonObj.optInt("NodeType", 0);
		Iterator<String> it = jsonObj.keys();
		while (it.hasNext()) {
			String key = it.next();
			// Only these two keys are left out, so after fromJSON getValue("OID") also returns the
			// OID as it was in the JSON.
			if ("itemKey".equals(key) || "caption".equals(key)) {
				continue;
			}
			Object value = jsonObj.get(key);
			values.put(key, JSONObject.NULL.equals(value) ? null : value);
		}
	}

	@Override
	public String toString() {
		// For item key Dept and OID 5 this gives Dept_5, the text that equals and hashCode
		// compare.
		return itemKey + "_" + OID;
	}

	@Override
	public boolean equals(Object o) {
		// Any two BaseItem objects with the same key and OID are equal, whatever their caption or
		// values.
		return o instanceof BaseItem && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
