/*
 * Maps an anchor node to and from JSON, adding the straight node id to the fields the node handler
 * reads and writes; each direction runs the parent first, so the shared node keys come before
 * straightNodeID.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaAnchor;

import org.json.JSONObject;

/**
 * Anchor: the straight node id besides the node fields.
 */
public class MetaAnchorJSONHandler extends MetaNodeJSONHandler<MetaAnchor> {

	@Override
	public void fromJSONImpl(MetaAnchor meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing straightNodeID reads as 0 through optInt.
		meta.setStraightNodeID(json.optInt("straightNodeID"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAnchor meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "straightNodeID", meta.getStraightNodeID());
	}

	@Override
	public MetaAnchor newInstance() {
		return new MetaAnchor();
	}
}
