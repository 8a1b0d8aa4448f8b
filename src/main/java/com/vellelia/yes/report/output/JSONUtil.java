package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public final class JSONUtil {
	/** Fills target from json and returns it, or returns null when json is null. */
	public static <T extends JSONSerializable> T read(T target, JSONObject json) throws Throwable {
		T result = null;
		if (json != null) {
			result = target;
			result.fromJSON(json);
		}
		return result;
	}
}
