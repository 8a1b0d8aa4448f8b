/*
 * Node element tagged "service-task" with type code 17. Its toJSON and fromJSON only forward to
 * TransBPMNode, so this class adds a tag and a type code but no data.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMServiceTask extends TransBPMNode {

	public static final String TAG_NAME = "service-task";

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
		
		return 17;
		
	}
}
