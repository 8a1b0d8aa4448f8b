package com.vellelia.yes.mid.mobile.web.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The mobile form difference sent to the client keeps an array's new element when another element
 * of the same array changes too.
 */
public class JSONDiffUtilTest {

	@Test
	public void addedArrayElementIsSentWithAChangedOne() throws Throwable {
		// Form B changes a's v from 1 to 2, leaves b as it was, and adds c at the end.
		JSONObject formA = new JSONObject("{\"body\":{\"key\":\"f\",\"items\":[{\"key\":\"a\",\"v\":1},{\"key\":\"b\",\"v\":1}]}}");
		JSONObject formB = new JSONObject("{\"body\":{\"key\":\"f\",\"items\":[{\"key\":\"a\",\"v\":2},{\"key\":\"b\",\"v\":1},{\"key\":\"c\",\"v\":1}]}}");
		JSONArray items = JSONDiffUtil.getFormDiff(formA, formB).getJSONObject("body").getJSONArray("items");
		// The added element comes last in the difference, and the changed element comes first with
		// its new value.
		assertEquals("c", items.getJSONObject(items.length() - 1).getString("key"));
		assertEquals(2, items.getJSONObject(0).getInt("v"));
	}
}
