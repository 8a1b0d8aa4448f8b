/*
 * Node element tagged "multi-task" with type code 20. The tag name is "multi-task" rather than the
 * class name, and both JSON methods simply forward to TransBPMNode.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMMultiUserTask extends TransBPMNode {
	public static final String TAG_NAME = "multi-task";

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
		return 20;

	}
}
