/*
 * Node element tagged "fork" with type code 7, whose JSON methods delegate to TransBPMNode.
 * TransBPMExclusiveFork subclasses it and inherits this type code, so changing the code here
 * changes that subclass too.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMFork extends TransBPMNode {
	public static final String TAG_NAME = "fork";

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
		return 7;
	}
}
