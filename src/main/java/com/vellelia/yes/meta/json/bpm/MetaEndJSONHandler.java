/*
 * Adds the end status string to the node mapping for end nodes, after the parent node fields in
 * both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;

import org.json.JSONObject;

/**
 * End: the end status besides the node fields.
 */
public class MetaEndJSONHandler extends MetaNodeJSONHandler<MetaEnd> {

	@Override
	public void fromJSONImpl(MetaEnd meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing status reads as an empty string, not null.
		meta.setStatus(json.optString("status"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEnd meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "status", meta.getStatus());
	}

	@Override
	public MetaEnd newInstance() {
		return new MetaEnd();
	}
}
