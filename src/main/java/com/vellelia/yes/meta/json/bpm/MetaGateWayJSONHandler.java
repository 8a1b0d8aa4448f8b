/*
 * Maps a gateway node to and from JSON. The parent handles the common node fields first in each
 * direction, and then the condition string is read or appended.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaGateWay;

import org.json.JSONObject;

/**
 * Gateway: the condition besides the node fields.
 */
public class MetaGateWayJSONHandler extends MetaNodeJSONHandler<MetaGateWay> {

	@Override
	public void fromJSONImpl(MetaGateWay meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing condition becomes an empty string, not null.
		meta.setCondition(json.optString("condition"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaGateWay meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		// The condition is written after the node fields, in the same order used when reading.
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
	}

	@Override
	public MetaGateWay newInstance() {
		return new MetaGateWay();
	}
}
