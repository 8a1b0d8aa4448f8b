/*
 * Node element tagged "complex-join" with type code 14. Serialization passes straight through to
 * TransBPMNode, so any change to this element's JSON is made there or must be added here.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMComplexJoin extends TransBPMNode {
	public static final String TAG_NAME = "complex-join";

	@Override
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

	@Override
	public int getNodeType() {
		return 14;
	}
}
