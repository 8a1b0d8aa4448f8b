/*
 * Node element with tag name "state" and type code 10. It is serialized entirely through
 * TransBPMNode, with no fields or keys added here.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMState extends TransBPMNode {

	public static final String TAG_NAME = "state";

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
		return 10;
	}
}
