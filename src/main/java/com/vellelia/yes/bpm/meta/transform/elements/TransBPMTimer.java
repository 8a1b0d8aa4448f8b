/*
 * Node element with tag name "timer" and type code 11. Its toJSON and fromJSON add nothing to the
 * TransBPMNode behaviour they call.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMTimer extends TransBPMNode {
	public static final String TAG_NAME = "timer";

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
		return 11;
	}

}
