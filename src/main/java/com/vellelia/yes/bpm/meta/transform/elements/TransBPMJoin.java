/*
 * Node element with tag name "join" and type code 8. Its toJSON and fromJSON only forward to
 * TransBPMNode and add nothing to the JSON.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMJoin extends TransBPMNode {
	public final static String TAG_NAME = "join";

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
		return 8;
	}

}
