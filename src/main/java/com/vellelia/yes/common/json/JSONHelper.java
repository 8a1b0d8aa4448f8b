/*
 * Reads and writes typed JSON properties with defaults, and turns collections, maps and beans into
 * org.json values. The readers return the default when a property is absent, and the writers skip
 * a value equal to its default. A default written out is therefore omitted and read back as that
 * same default. The convert methods recurse through nested collections and maps and turn null into
 * JSONObject.NULL.
 */
package com.vellelia.yes.common.json;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	/**
	 * has is true for a key that is present with JSON null. The getter then runs and throws
	 * JSONException, as it does for any value that cannot convert to int.
	 */
	public static int readFromJSON(JSONObject jsonObj, String propertyName, int defaultValue)
			throws JSONException {
		int value = -1;
		if(!jsonObj.has(propertyName)) {
			value = defaultValue;
		}
		else {
			value = jsonObj.getInt(propertyName);
		}
		return value;
	}

	public static long readFromJSON(JSONObject jsonObj, String propertyName, long defaultValue)
			throws JSONException {
		long value = -1;
		if(!jsonObj.has(propertyName)) {
			value = defaultValue;
		}
		else {
			value = jsonObj.getLong(propertyName);
		}
		return value;
	}

	public static String readFromJSON(JSONObject jsonObj, String propertyName,
			String defaultValue) throws JSONException {
		String value = "";
		if(!jsonObj.has(propertyName)) {
			value = defaultValue;
		}
		else {
			// Interned, so equal strings read from many documents share one instance.
			value = jsonObj.getString(propertyName).intern();
		}
		return value;
	}

	public static boolean readFromJSON(JSONObject jsonObj, String propertyName,
			boolean defaultValue) throws JSONException {
		boolean value = false;
		if(!jsonObj.has(propertyName)) {
			value = defaultValue;
		}
		else {
			value = jsonObj.getBoolean(propertyName);
		}
		return value;
	}

	public static void writeToJSON(JSONObject jsonObj, String propertyName, int value,
			int defaultValue) throws JSONException {
		// Omitting defaults keeps the output small; the matching reader supplies the default back.
		if (value == defaultValue) {
			return;
		}
		jsonObj.put(propertyName, value);
	}

	public static void writeToJSON(JSONObject jsonObj, String propertyName, Object value)
			throws JSONException {
		// Written with no default check; org.json's put removes the key when the value is null.
		jsonObj.put(propertyName, value);
	}
	
	public static void writeToJSON(JSONObject jsonObj, String propertyName, long value,
			long defaultValue) throws JSONException {
		if (value == defaultValue) {
			return;
		}
		jsonObj.put(propertyName, value);
	}

	public static void writeToJSON(JSONObject jsonObj, String propertyName, Double value, Double defaultValue) throws JSONException {
		// Objects.equals treats two nulls as equal and uses Double.equals, so NaN matches NaN
		// while 0.0 and -0.0 differ. A null value with a non-null default reaches put, which
		// removes the key.
		if (Objects.equals(value, defaultValue)) {
			return;
		}
		jsonObj.put(propertyName, value);
	}
	
	public static void writeToJSON(JSONObject jsonObj, String propertyName, String value,
			String defaultValue) throws JSONException {
		// Null is never written, and the match ignores case. For example, value "Yes" with default
		// "yes" is omitted, so reading it back yields "yes".
		if (value == null || value.equalsIgnoreCase(defaultValue)) {
			return;
		}
		jsonObj.put(propertyName, value);
	}

	public static void writeToJSON(JSONObject jsonObj, String propertyName, boolean value,
			boolean defaultValue) throws JSONException {
		if (value == defaultValue) {
			return;
		}
		jsonObj.put(propertyName, value);
	}

	/** A JSON array of the elements, each converted as convertToJsonValue does. */
	public static JSONArray convertCollectionToJsonArray(Collection<?> collection) {
		JSONArray array = new JSONArray();
		for (Object item : collection) {
			array.put(convertToJsonValue(item));
		}
		return array;
	}

	/** A JSON object of the entries, keyed by the keys' string forms. */
	public static JSONObject convertMapToJsonObject(Map<?, ?> map) {
		// String.valueOf turns a null key into "null". Keys with the same string form overwrite
		// each other, and the last one in iteration order wins.
		JSONObject json = new JSONObject();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			json.put(String.valueOf(entry.getKey()), convertToJsonValue(entry.getValue()));
		}
		return json;
	}

	/** A JSON object of a map, or of a bean's getter properties. */
	public static JSONObject convertToJsonObject(Object data) {
		// An existing JSONObject is returned as is, not copied. Any other non-map value goes to
		// the JSONObject bean constructor, which reads its public getters.
		if (data instanceof JSONObject) {
			return (JSONObject) data;
		}
		if (data instanceof Map) {
			return convertMapToJsonObject((Map<?, ?>) data);
		}
		return new JSONObject(data);
	}

	private static Object convertToJsonValue(Object value) {
		// The NULL sentinel makes nulls appear as JSON null inside the arrays and objects built
		// here.
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Collection) {
			return convertCollectionToJsonArray((Collection<?>) value);
		}
		if (value instanceof Map) {
			return convertMapToJsonObject((Map<?, ?>) value);
		}
		// Any other value, including a nested bean, is passed through unchanged to the array or
		// object.
		return value;
	}
}
