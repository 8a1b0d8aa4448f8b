/*
 * Maps a sequence flow to and from JSON. After the parent transition fields it adds a condition
 * string and an integer state.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;

import org.json.JSONObject;

/**
 * Sequence flow: the condition and the state besides the transition fields.
 */
public class MetaSequenceFlowJSONHandler<T extends MetaSequenceFlow> extends MetaTransitionJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// A missing condition reads as an empty string, and a missing or non-numeric state as 0.
		meta.setCondition(json.optString("condition"));
		meta.setState(json.optInt("state"));
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "condition", meta.getCondition());
		JSONHelper.writeToJSON(json, "state", meta.getState());
	}

	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		// The cast is unchecked and the result is always a plain MetaSequenceFlow.
		return (T) new MetaSequenceFlow();
	}
}
