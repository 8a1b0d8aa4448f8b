/*
 * Fills a JSONSerializable from a JSON object when one is given, so callers can read optional
 * nested objects in one call.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * Json读数据的工具类
 */
public final class SerializableReader {

	/**
	 * Returns null when jo is null, leaving obj untouched; otherwise obj itself is filled by
	 * fromJSON and returned.
	 */
	public static <T extends JSONSerializable> T read(T obj, JSONObject jo) throws Throwable {
		T t = null;

		if (jo != null) {
			t = obj;
			t.fromJSON(jo);
		}

		return t;
	}

}
