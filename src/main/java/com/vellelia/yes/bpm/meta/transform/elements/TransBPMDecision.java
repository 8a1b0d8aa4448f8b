/*
 * Node element tagged "decision" with type code 5. Both JSON methods only delegate to
 * TransBPMNode, so this class has no state or keys of its own.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMDecision extends TransBPMNode {

	public static final String TAG_NAME = "decision";

	public String getTagName() {
		return TAG_NAME;
	}

	public JSONObject toJSON() throws SerializationException {
		JSONObject json = super.toJSON();

		return json;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}

	public int getNodeType() {
		return 5;
	}
}
