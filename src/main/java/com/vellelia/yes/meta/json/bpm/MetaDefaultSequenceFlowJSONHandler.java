/*
 * Adds the default flow flag to the sequence flow mapping, after the parent fields in both
 * directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaDefaultSequenceFlow;

import org.json.JSONObject;

/**
 * Default sequence flow: a sequence flow with its default mark.
 */
public class MetaDefaultSequenceFlowJSONHandler extends MetaSequenceFlowJSONHandler<MetaDefaultSequenceFlow> {

	@Override
	public void fromJSONImpl(MetaDefaultSequenceFlow meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optBoolean reads a missing defaultFlow as false, so only flows written with true stay
		// marked default after reading.
		meta.setDefaultFlow(json.optBoolean("defaultFlow"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDefaultSequenceFlow meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "defaultFlow", meta.isDefaultFlow());
	}

	@Override
	public MetaDefaultSequenceFlow newInstance() {
		return new MetaDefaultSequenceFlow();
	}
}
