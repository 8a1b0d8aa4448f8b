package com.vellelia.yes.struct.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads dictionary item references (ItemData) from the forms they arrive in: an ItemData, its
 * JSON object or JSON text, or a list, JSON array or JSON array text of these.
 */
public class ItemDataUtil {

	/**
	 * Null, JSON null and blank text give null.
	 */
	public static ItemData getItemData(Object value) {
		if (value == null || JSONObject.NULL.equals(value)) {
			return null;
		}
		if (value instanceof ItemData) {
			return (ItemData) value;
		}
		if (value instanceof JSONObject) {
			return new ItemData((JSONObject) value);
		}
		// Any other value is read as the text of one JSON object; text that is not a JSON object
		// makes the JSONObject constructor throw.
		String text = value.toString().trim();
		if (text.isEmpty()) {
			return null;
		}
		return new ItemData(new JSONObject(text));
	}

	/**
	 * Null, JSON null and blank text give an empty list; a single item gives a list of one.
	 */
	public static List<ItemData> getItemDatas(Object value) {
		List<ItemData> result = new ArrayList<ItemData>();
		if (value == null || JSONObject.NULL.equals(value)) {
			return result;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				// Null, JSON null and blank entries are skipped, so the list can be shorter than
				// the array.
				ItemData itemData = getItemData(array.get(i));
				if (itemData != null) {
					result.add(itemData);
				}
			}
			return result;
		}
		if (value instanceof Collection) {
			for (Object o : (Collection<?>) value) {
				ItemData itemData = getItemData(o);
				if (itemData != null) {
					result.add(itemData);
				}
			}
			return result;
		}
		// A single item, as an object or as JSON, gives a list of one.
		if (value instanceof ItemData || value instanceof JSONObject) {
			result.add(getItemData(value));
			return result;
		}
		String text = value.toString().trim();
		if (text.isEmpty()) {
			return result;
		}
		// Text that starts with "[" is parsed as an array and read entry by entry; any other text
		// is read as a single item.
		if (text.startsWith("[")) {
			return getItemDatas(new JSONArray(text));
		}
		result.add(getItemData(text));
		return result;
	}

	/**
	 * The JSON array of the list's ItemData entries; other entries are left out.
	 */
	public static JSONArray toJson(List<?> list) throws Throwable {
		JSONArray array = new JSONArray();
		for (Object o : list) {
			if (o instanceof ItemData) {
				array.put(((ItemData) o).toJSON());
			}
		}
		return array;
	}
}
