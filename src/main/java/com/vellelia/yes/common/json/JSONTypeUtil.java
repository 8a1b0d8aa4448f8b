package com.vellelia.yes.common.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tells what kind of JSON a text holds.
 */
public class JSONTypeUtil {

	/** Whether the text is a JSON array ("[...]"); null, blank or other text gives false. */
	public static boolean isJSONArray(String text) {
		// The prefix test skips parsing text that cannot be an array. Leading white space is
		// allowed.
		if (text == null || !text.trim().startsWith("[")) {
			return false;
		}
		try {
			new JSONArray(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
