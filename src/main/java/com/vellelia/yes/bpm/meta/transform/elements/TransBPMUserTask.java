/*
 * Node element tagged "user-task" with type code 2. Both JSON methods delegate to TransBPMNode, so
 * all of its JSON content comes from that class and this getTagName value.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMUserTask extends TransBPMNode {
	public static final String TAG_NAME = "user-task";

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
		
		return 2;

	}
}
