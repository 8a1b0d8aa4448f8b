/*
 * Maps the begin node to and from JSON by running the generic node handling first and then adding
 * the node's status string.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;

import org.json.JSONObject;

public class MetaBeginJSONHandler extends MetaNodeJSONHandler<MetaBegin> {

	@Override
	public void fromJSONImpl(MetaBegin meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing status is set as an empty string by optString.
		meta.setStatus(json.optString("status"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaBegin meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "status", meta.getStatus());
	}

	@Override
	public MetaBegin newInstance() {
		return new MetaBegin();
	}

}
