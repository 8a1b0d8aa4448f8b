/*
 * Maps a countersign node to and from JSON. It adds three type and condition pairs, for pass,
 * valid and finish, on top of the audit node handling done by the superclass.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

import org.json.JSONObject;

public class MetaCountersignJSONHandler extends MetaAuditJSONHandler<MetaCountersign> {

	@Override
	public void fromJSONImpl(MetaCountersign meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optInt and optString default absent fields to 0 and "", so JSON lacking passType and
		// passCondition reads back as type 0 with an empty pass condition.
		meta.setPassType(json.optInt("passType"));
		meta.setPassCondition(json.optString("passCondition"));
		meta.setValidType(json.optInt("validType"));
		meta.setValidCondition(json.optString("validCondition"));
		meta.setFinishType(json.optInt("finishType"));
		meta.setFinishCondition(json.optString("finishCondition"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaCountersign meta, BPMSerializeContext hook) throws Throwable {
		// The superclass writes the audit fields first; the countersign pairs follow in the same
		// order that reading uses.
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "passType", meta.getPassType());
		JSONHelper.writeToJSON(json, "passCondition", meta.getPassCondition());
		JSONHelper.writeToJSON(json, "validType", meta.getValidType());
		JSONHelper.writeToJSON(json, "validCondition", meta.getValidCondition());
		JSONHelper.writeToJSON(json, "finishType", meta.getFinishType());
		JSONHelper.writeToJSON(json, "finishCondition", meta.getFinishCondition());
	}

	@Override
	public MetaCountersign newInstance() {
		return new MetaCountersign();
	}

}
