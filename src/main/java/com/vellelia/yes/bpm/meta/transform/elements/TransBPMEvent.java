/*
 * Node element tagged "event" with type code 9. Its toJSON and fromJSON call through to
 * TransBPMNode and keep no fields here, so the element carries only inherited state.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMEvent extends TransBPMNode {
	public static final String TAG_NAME = "event";

	@Override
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
		return 9;
	}
}
