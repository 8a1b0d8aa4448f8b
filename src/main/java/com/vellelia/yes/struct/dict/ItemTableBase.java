/*
 * A table is built either empty from an item key or from a JSON object, and toJSON writes the same
 * four fields back, so the JSON constructor reads what toJSON writes. clone copies each row
 * through ItemRow.clone.
 */
package com.vellelia.yes.struct.dict;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One table of a dictionary item: its key, its mode (0 head, 1 detail) and its rows. Values are
 * read from the first row.
 */
public class ItemTableBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemKey = "";

	private String key = "";

	private int tableMode = 0;

	private List<ItemRow> rows = new ArrayList<ItemRow>();

	public ItemTableBase(String itemKey) {
		this.itemKey = itemKey;
	}

	public ItemTableBase(JSONObject jsonObj) {
		// Missing fields fall back to the field defaults, empty keys and mode 0. A missing rows
		// array leaves the table without rows.
		this.itemKey = jsonObj.optString("itemKey", "");
		this.key = jsonObj.optString("key", "");
		this.tableMode = jsonObj.optInt("tableMode", 0);
		JSONArray rowArray = jsonObj.optJSONArray("rows");
		if (rowArray != null) {
			for (int i = 0; i < rowArray.length(); i++) {
				// getJSONObject throws if an entry of rows is not a JSON object.
				rows.add(ItemRow.fromJSON(rowArray.getJSONObject(i)));
			}
		}
	}

	public String getItemKey() {
		return itemKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTableMode(int tableMode) {
		this.tableMode = tableMode;
	}

	public void addItemRow(ItemRow row) {
		rows.add(row);
	}

	public List<ItemRow> getRows() {
		return rows;
	}

	/**
	 * The value in the first row; null when there is no row.
	 */
	public Object getValue(String colKey) {
		return rows.isEmpty() ? null : rows.get(0).getValue(colKey);
	}

	/**
	 * Delegates to getValue, so it too reads only the first row.
	 */
	public Object impl_getValue(String colKey) {
		return getValue(colKey);
	}

	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("itemKey", itemKey);
		jsonObj.put("key", key);
		jsonObj.put("tableMode", tableMode);
		JSONArray rowArray = new JSONArray();
		for (ItemRow row : rows) {
			rowArray.put(row.toJSON());
		}
		jsonObj.put("rows", rowArray);
		return jsonObj;
	}

	@Override
	public ItemTableBase clone() {
		ItemTableBase table = new ItemTableBase(itemKey);
		table.key = key;
		table.tableMode = tableMode;
		for (ItemRow row : rows) {
			table.rows.add(row.clone());
		}
		return table;
	}
}
