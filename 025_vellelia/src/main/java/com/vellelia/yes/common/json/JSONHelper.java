package com.vellelia.yes.common.json;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	/**
	 * Missing property yields defaultValue; a present value that is not an int makes getInt throw
	 * JSONException.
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
			// Interned so equal strings read from many objects share one instance.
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

	/**
	 * Values equal to the default are not written, pairing with readFromJSON which restores the
	 * default when the key is absent.
	 */
	public static void writeToJSON(JSONObject jsonObj, String propertyName, int value,
			int defaultValue) throws JSONException {
		if (value == defaultValue) {
			return;
		}
		jsonObj.put(propertyName, value);
	}

	public static void writeToJSON(JSONObject jsonObj, String propertyName, Object value)
			throws JSONException {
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
		// Objects.equals treats two nulls as equal, so a null value with a null default is
		// skipped.
		if (Objects.equals(value, defaultValue)) {
			return;
		}
		jsonObj.put(propertyName, value);
	}
	
	public static void writeToJSON(JSONObject jsonObj, String propertyName, String value,
			String defaultValue) throws JSONException {
		// Comparison ignores case, so a value differing from the default only by case is also
		// omitted and reads back as the default.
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
}
