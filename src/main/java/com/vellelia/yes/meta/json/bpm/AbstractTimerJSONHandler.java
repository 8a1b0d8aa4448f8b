/*
 * Shared JSON mapping for timer metadata: subclasses supply the concrete timer type, and this base
 * reads and writes the key and peroid fields that every timer has.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;

import org.json.JSONObject;

public abstract class AbstractTimerJSONHandler<T extends AbstractTimer> extends AbstractJSONHandler<T, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// optString gives an empty string for a missing field, so an absent key or peroid is set
		// as "" rather than null.
		meta.setKey(json.optString("key"));
		meta.setPeroid(json.optString("peroid"));
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "peroid", meta.getPeroid());
	}

}
