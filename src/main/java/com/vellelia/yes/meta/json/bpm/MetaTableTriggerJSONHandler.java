/*
 * Converts a MetaTableTrigger to and from a flat JSON object with the properties "key" and
 * "columnListStr". fromJSONImpl fills the instance it is given, and newInstance supplies an empty
 * one. toJSONImpl also writes "tagName", which reading ignores.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;

import org.json.JSONObject;

public class MetaTableTriggerJSONHandler extends AbstractJSONHandler<MetaTableTrigger, BPMSerializeContext> {
	@Override
	public void fromJSONImpl(MetaTableTrigger meta, JSONObject json) throws Throwable {
		// optString gives an empty string, not null, when a property is absent, so a missing key
		// or column list is stored as "".
		meta.setKey(json.optString("key"));
		meta.setColumnListStr(json.optString("columnListStr"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTableTrigger meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "columnListStr", meta.getColumnListStr());
	}

	@Override
	public MetaTableTrigger newInstance() {
		return new MetaTableTrigger();
	}
}
