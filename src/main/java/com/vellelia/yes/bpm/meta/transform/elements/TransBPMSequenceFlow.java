/*
 * Transition element with tag name "sequence-flow". Its JSON overrides only call
 * TransBPMTransition, so it stores the shared transition fields and nothing of its own.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMSequenceFlow extends TransBPMTransition {
	public static final String TAG_NAME = "sequence-flow";

	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		JSONObject json = super.toJSON();
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}
}
