/*
 * Adds the integer exception type to the transition mapping, after the parent transition fields in
 * both directions.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;

import org.json.JSONObject;

/**
 * Exception flow: a transition with its exception type.
 */
public class MetaExceptionFlowJSONHandler extends MetaTransitionJSONHandler<MetaExceptionFlow> {

	@Override
	public void fromJSONImpl(MetaExceptionFlow meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing exceptionType reads as 0 through optInt, the same as an explicit 0.
		meta.setExceptionType(json.optInt("exceptionType"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaExceptionFlow meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "exceptionType", meta.getExceptionType());
	}

	@Override
	public MetaExceptionFlow newInstance() {
		return new MetaExceptionFlow();
	}
}
