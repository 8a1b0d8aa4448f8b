/*
 * Abstract base for permission items whose JSON carries only tagName and key. Subclasses supply
 * newInstance and reuse this field mapping in both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.perm.MetaItem;

import org.json.JSONObject;

/**
 * Base handler for permission items, which carry only a key.
 */
public abstract class MetaItemJSONHandler<T extends MetaItem> extends AbstractJSONHandler<T, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// A missing key reads as an empty string, and tagName is never consulted on the way in.
		meta.setKey(json.optString("key"));
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
	}
}
