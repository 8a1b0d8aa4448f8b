/*
 * Converts between Java maps or collections and org.json objects or text, and classifies a JSON
 * string by its first character. toJSON and toJSONArray send each value through convert, which
 * recurses into nested maps and collections and lets JSONSerializable values render themselves.
 * toMap and the toList overloads parse JSON and return its values mostly as org.json produced
 * them.
 */
package com.vellelia.yes.tools.json;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
	public static final int JSON_TYPE_ERROR = -1;
	public static final int JSON_TYPE_OBJECT = 0;
	public static final int JSON_TYPE_ARRAY = 1;

	/**
	 * 判断一个字符串是否可以表示一个JSONObject
	 */
	public static boolean isJSONObject(String strJson) {
		int type = getJSONType(strJson);
		if (type == JSON_TYPE_OBJECT) {
			return true;
		}
		return false;
	}

	/**
	 * 判断一个字符串是否可以表示一个JSONArray
	 */
	public static boolean isJSONArray(String strJson) {
		int type = getJSONType(strJson);
		if (type == JSON_TYPE_ARRAY) {
			return true;
		}
		return false;
	}

	/**
	 * 返回将要构建的jsonObject类型
	 */
	public static int getJSONType(String strJson) {
		if (strJson == null || strJson.length() == 0) {
			return JSON_TYPE_ERROR;
		}
		// Only the first character is checked and nothing is parsed, so leading whitespace gives
		// JSON_TYPE_ERROR while a string like "{abc" still counts as an object.
		char firstChar = strJson.charAt(0);
		if (firstChar == '{') {
			return JSON_TYPE_OBJECT;
		} else if (firstChar == '[') {
			return JSON_TYPE_ARRAY;
		}
		return JSON_TYPE_ERROR;
	}

	public static String toJSON(Map<String, Object> params) throws Throwable {
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// Null or empty keys are dropped, and so are null values and empty-string values, so
			// {"a":"","b":1} becomes {"b":1}.
			if (param.getKey() == null || "".equals(param.getKey())) {
				continue;
			}
			if (param.getValue() == null || "".equals(param.getValue())) {
				continue;
			}
			jsonObject.put(param.getKey(), convert(param.getValue()));
		}
		return jsonObject.toString();
	}

	public static Map<String, Object> toMap(String jsonBody) throws Throwable {
		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject obj = new JSONObject(jsonBody);
		Iterator<?> it = obj.keys();
		Object value = null;
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof String) {
				String key = (String) o;
				value = obj.get(key);
				if (value != null) {
					// Parsed values are JSONObject, JSONArray or plain values rather than Map or
					// Collection, so convert hands them back unchanged.
					params.put(key, convert(value));
				}
			}
		}
		return params;
	}

	private static Object convert(Object object) throws Throwable {
		Object result = null;
		if (object instanceof JSONSerializable) {
			result = ((JSONSerializable) object).toJSON();
		} else if (object instanceof Collection) {
			result = toJSONArray((Collection<?>) object);
		} else if (object instanceof Map) {
			// toJSON returns a String, so a nested Map is stored as JSON text rather than as a
			// nested object.
			result = JSONUtil.toJSON((Map<String, Object>) object);
		} else if (object == null) {
			result = JSONObject.NULL;
		} else {
			result = object;
		}
		return result;
	}

	public static JSONArray toJSONArray(Collection<?> collection) throws Throwable {
		if (collection == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		Iterator<?> iter = collection.iterator();
		Object value = null;
		while (iter.hasNext()) {
			value = iter.next();
			jsonArray.put(convert(value));
		}
		return jsonArray;
	}

	public static List<Object> toList(JSONArray jsonArray) throws Throwable {
		if (jsonArray == null) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.get(i));
		}
		return list;
	}

	public static List<Long> toLongList(JSONArray jsonArray) throws Throwable {
		if (jsonArray == null) {
			return null;
		}
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.getLong(i));
		}
		return list;
	}

	public static void toLongList(JSONArray jsonArray, Class<?> clazz) {

	}

	public static List<Object> toList(String strJson) throws Throwable {
		// Returns null instead of throwing when the text does not start with '[', including for
		// null or empty input.
		if (!isJSONArray(strJson)) {
			return null;
		}
		JSONArray jsonArray = new JSONArray(strJson);
		return toList(jsonArray);
	}

}
