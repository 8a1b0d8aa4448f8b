/*
 * Lightweight reference to a dictionary entry, holding an item key, an OID and an optional edit
 * value. Identity is the string "itemKey_oid", which toString, equals and hashCode all use, so the
 * edit value plays no part in equality. toJSON and fromJSON carry all three fields.
 */
package com.vellelia.yigo.struct.dict;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字典项数据类
 * 
 */
public class ItemData implements JSONSerializable {

	private String itemKey;
	private long oid;
	private String editValue;
	
	/**
	 * Any failure while reading the JSON is wrapped in a SerializationException with code 1 and
	 * the JSON text.
	 */
	public ItemData(JSONObject jsonObj){
		try {
			this.fromJSON(jsonObj);
		} catch (Throwable e) {
			throw new SerializationException(1, "ItemData json 序列化错误:" + jsonObj);
		}
	}
	
	/**
	 * Rejects a null or empty key; any oid, including 0, is accepted.
	 */
	public ItemData(String itemKey, long id) {
		if (itemKey == null || itemKey.length() == 0) {
			throw new RuntimeException("创建字典节点对象错误， itemKey=[" + itemKey
					+ "] , oid =[" + id + "]");
		}

		this.itemKey = itemKey;
		this.oid = id;

	}
	
	public ItemData(String itemKey, long id,String editValue) {
		if (itemKey == null || itemKey.length() == 0) {
			throw new RuntimeException("创建字典节点对象错误， itemKey=[" + itemKey
					+ "] , oid =[" + id + "]");
		}

		this.itemKey = itemKey;
		this.oid = id;
		this.editValue = editValue;

	}

	public String getItemKey() {
		return this.itemKey;
	}

	/**
	 * Boxes the primitive oid, so the result is never null.
	 */
	public Long getOID() {
		return this.oid;
	}
	
	public String getEditValue() {
		return editValue;
	}

	@Override
	public String toString() {
		return this.itemKey + "_" + this.oid;
	}

	/**
	 * Compares toString forms, so any object whose toString is, for example, "Goods_5" is equal to
	 * an ItemData with key Goods and oid 5.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		return this.toString().equals(o.toString());
	}
	
	@Override
	public int hashCode() {
		return this.toString().hashCode();
	}
	
	@Override
	public JSONObject toJSON() throws SerializationException, JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("itemKey", getItemKey());
		jsonObj.put("oid", oid);
		jsonObj.put("editValue", editValue);
		return jsonObj;
	}
	
	@Override
	public void fromJSON(JSONObject jsonObj) throws SerializationException, JSONException {
		// Missing keys fall back to 0 and empty strings, so JSON without itemKey yields an empty
		// key that the other constructors would reject.
		this.oid = JSONHelper.readFromJSON(jsonObj, "oid", 0L);
		this.itemKey = JSONHelper.readFromJSON(jsonObj, "itemKey", "");
		this.editValue = JSONHelper.readFromJSON(jsonObj, "editValue", "");
	}

}
