/*
 * Adds the event trigger string to the node mapping for event nodes, after the parent node fields
 * in both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;

import org.json.JSONObject;

/**
 * Event: the event trigger besides the node fields.
 */
public class MetaEventJSONHandler extends MetaNodeJSONHandler<MetaEvent> {

	@Override
	public void fromJSONImpl(MetaEvent meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing eventTrigger becomes an empty string through optString.
		meta.setEventTrigger(json.optString("eventTrigger"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEvent meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "eventTrigger", meta.getEventTrigger());
	}

	@Override
	public MetaEvent newInstance() {
		return new MetaEvent();
	}
}
