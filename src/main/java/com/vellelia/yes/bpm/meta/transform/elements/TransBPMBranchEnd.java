/*
 * Node element tagged "branch-end" with type code 18. Its toJSON and fromJSON only call the
 * TransBPMNode versions, so its JSON shape is whatever that class produces using this getTagName
 * value.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMBranchEnd extends TransBPMNode {
	public static final String TAG_NAME = "branch-end";

	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public JSONObject toJSON() throws SerializationException {
		JSONObject json = super.toJSON();

		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}

	public int getNodeType() {
		return 18;
	}
}
