/*
 * Encodes Java values into typed JSON envelopes of the form {value, dataType} and decodes them
 * back, so type information survives a round trip through JSON. convertJSON picks the dataType
 * code from the value's runtime class and recurses into collections and maps. convertValue reads
 * the code and rebuilds the Java value, recursing for codes 15 and 16. The other helpers apply
 * these two per element or entry; codes with no case in convertValue, such as 10, 11 and -1, come
 * back as the stored value unchanged.
 */
package com.vellelia.yes.tools.json;

import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class YesJSONUtil {

	public static JSONArray toJSONArray(Collection<?> collection) throws Throwable {
		if (collection == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		Iterator<?> iter = collection.iterator();
		Object value = null;
		while (iter.hasNext()) {
			value = iter.next();
			jsonArray.put(convertJSON(value));
		}
		return jsonArray;
	}

	public static List<Object> toList(JSONArray jsonArray) throws Throwable {
		if (jsonArray == null) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();
		Object paraObj = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			paraObj = jsonArray.get(i);
			// Only JSONObject elements are treated as envelopes; strings, numbers and nested
			// arrays are kept as parsed.
			if (paraObj instanceof JSONObject) {
				list.add(convertValue((JSONObject) paraObj));
			} else {
				list.add(paraObj);
			}
		}
		return list;
	}

	public static JSONObject toJSONObject(Map<String, Object> params) throws Throwable {
		if (params == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, ?> param : params.entrySet()) {
			if (param.getKey() == null || "".equals(param.getKey())) {
				continue;
			}
			// Unlike the Map branch of convertJSON, null values are kept here, encoded with
			// dataType -1.
			jsonObject.put(param.getKey(), convertJSON(param.getValue()));
		}
		return jsonObject;
	}

	public static Map<String, Object> toMap(JSONObject json) throws Throwable {
		if (json == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		Iterator<?> it = json.keys();
		Object value = null;
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof String) {
				String key = (String) o;
				value = json.get(key);
				if (value instanceof JSONObject) {
					params.put(key, convertValue((JSONObject) value));
				} else {
					params.put(key, value);
				}
			}
		}
		return params;
	}

	/**
	 * 将 {value, dataType} 形式的JSON还原为对应类型的值
	 */
	public static Object convertValue(JSONObject json) throws Throwable {
		// A JSONObject with neither key is not an envelope and is returned as is.
		if (!json.has("value") && !json.has("dataType")) {
			return json;
		}
		Object para = json.get("value");
		// A stored JSON null decodes to Java null without reading dataType, matching how
		// convertJSON encodes null.
		if (para == JSONObject.NULL) {
			para = null;
		} else {
			switch (json.getInt("dataType")) {
			case 2:
				para = TypeConvertor.toString(para);
				break;
			case 4:
				// Code 4 holds the decimal as text, e.g. "1.5", from which TypeConvertor rebuilds
				// the BigDecimal 1.5.
				para = TypeConvertor.toBigDecimal(para);
				break;
			case 3:
				// Code 3 stores epoch milliseconds from Date.getTime, so 0 decodes back to new
				// Date(0).
				para = new Date(TypeConvertor.toLong(para));
				break;
			case 6:
				para = TypeConvertor.toBoolean(para);
				break;
			case 7:
				// Every integral Number, such as Integer 3, is encoded under code 7 and comes back
				// as a Long, 3L.
				para = TypeConvertor.toLong(para);
				break;
			case 8:
				// Code 8 is written by convertJSON for Document.
				Document doc = new Document(null, -1L);
				doc.fromJSON((JSONObject) para);
				para = doc;
				break;
			case 9:
				DataTable table = new DataTable();
				table.fromJSON((JSONObject) para);
				para = table;
				break;
			case 12:
				ItemData itemData = new ItemData((JSONObject) para);
				para = itemData;
				break;
			case 14:
				FileData fileData = new FileData();
				fileData.fromJSON((JSONObject) para);
				para = fileData;
				break;
			case 15:
				JSONArray array = (JSONArray) para;
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					// Each element must itself be an envelope object, as convertJSON writes them
					// for code 15, or the cast fails.
					list.add(convertValue((JSONObject) array.get(i)));
				}
				para = list ;
				break;
			case 16:
				Map<String, Object> params = new HashMap<String, Object>();
				JSONObject obj = (JSONObject) para;
				Iterator<?> it = obj.keys();
				JSONObject value = null;
				while (it.hasNext()) {
					Object o = it.next();
					String key = (String) o;
					// Each entry value must be an envelope object, since getJSONObject accepts
					// only a JSONObject.
					value = obj.getJSONObject(key);
					if(value != null){
						params.put(key, convertValue(value));
					}
				}
				para = params;
				break;
			}
		}
		return para;
	}

	/**
	 * 将值包装为 {value, dataType} 形式的JSON
	 */
	public static JSONObject convertJSON(Object para) throws Throwable {
		JSONObject paraObj = new JSONObject();
		if (para == null) {
			paraObj.put("value", JSONObject.NULL);
			paraObj.put("dataType", -1);
		} else if (para instanceof DataTable) {
			para = ((DataTable) para).toJSON();
			paraObj.put("value", para);
			paraObj.put("dataType", 9);
		} else if (para instanceof ItemData) {
			para = ((ItemData) para).toJSON();
			paraObj.put("value", para);
			paraObj.put("dataType", 12);
		} else if (para instanceof FileData) {
			para = ((FileData) para).toJSON();
			paraObj.put("value", para);
			paraObj.put("dataType", 14);
		} else if (para instanceof JSONObject) {
			paraObj.put("value", para);
			paraObj.put("dataType", 10);
		} else if (para instanceof JSONArray) {
			paraObj.put("value", para);
			paraObj.put("dataType", 11);
		} else if (para instanceof Collection) {
			JSONArray jsonArray = new JSONArray();
			Iterator<?> iter = ((Collection<?>) para).iterator();
			Object value = null;
			while (iter.hasNext()) {
				value = iter.next();
				jsonArray.put(convertJSON(value));
			}
			paraObj.put("value", jsonArray);
			paraObj.put("dataType", 15);
		} else if (para instanceof Map) {
			JSONObject jsonObject = new JSONObject();
			String key = null;
			Object v = null;
			for (Map.Entry<?, ?> param : ((Map<?, ?>) para).entrySet()) {
				key = TypeConvertor.toString(param.getKey());
				if (key == null || key.isEmpty()) {
					continue;
				}
				v = param.getValue();
				if (v == null) {
					// Null values are skipped, so a map holding only a=null encodes to an empty
					// object under code 16.
					continue;
				}
				jsonObject.put(key, convertJSON(v));
			}
			paraObj.put("value", jsonObject);
			paraObj.put("dataType", 16);
		} else if (para instanceof BigDecimal || para instanceof Double || para instanceof Float) {
			paraObj.put("value", TypeConvertor.toBigDecimal(para).toString());
			paraObj.put("dataType", 4);
		} else if (para instanceof Number) {
			paraObj.put("value", para);
			paraObj.put("dataType", 7);
		} else if (para instanceof Boolean) {
			paraObj.put("value", para);
			paraObj.put("dataType", 6);
		} else if (para instanceof String) {
			paraObj.put("value", para);
			paraObj.put("dataType", 2);
		} else if (para instanceof Date) {
			paraObj.put("value", ((Date) para).getTime());
			paraObj.put("dataType", 3);
		} else if (para instanceof Document) {
			para = ((Document) para).toJSON();
			paraObj.put("value", para);
			paraObj.put("dataType", 8);
		} else {
			// Any other type is flattened to its toString text with code -1, which convertValue
			// returns as that string.
			paraObj.put("dataType", -1);
			paraObj.put("value", para.toString());
		}
		return paraObj;
	}

}
