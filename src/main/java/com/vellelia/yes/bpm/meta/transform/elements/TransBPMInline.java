/*
 * Node element tagged "inline" with type code 12. Its serialization is handled wholly by
 * TransBPMNode, and the overrides here add neither keys nor fields.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMInline extends TransBPMNode {
	public static final String TAG_NAME = "inline";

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
		
		return 12;

	}
}
