/*
 * Maps the key and numeric id of a BPM element between the element object and a JSON object. Node
 * handlers call these methods first and then add their own fields.
 */
package com.vellelia.yes.meta.json;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yigo.meta.bpm.AbstractBPMElement;

import org.json.JSONObject;

public abstract class AbstractBPMElementJSONHandler<T extends AbstractBPMElement> extends AbstractJSONHandler<T, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// Absent keys fall back to org.json defaults: an empty key string and id 0.
		meta.setKey(json.optString("key"));
		meta.setID(json.optInt("id"));
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "id", meta.getID());
	}
	
}
