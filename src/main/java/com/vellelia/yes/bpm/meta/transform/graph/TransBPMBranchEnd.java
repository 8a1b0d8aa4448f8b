/*
 * A node kind tagged "branch-end" with node type 18 that adds no state, so its JSON holds only the
 * inherited node and object fields.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMBranchEnd extends TransBPMNode {
	public static final String TAG_NAME = "branch-end";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public JSONObject toJSON() throws SerializationException {
		JSONObject _json = super.toJSON();
		
		return _json;
	}
	
	@Override
	public void fromJSON(JSONObject _json) throws SerializationException {
		super.fromJSON(_json);
	}

	@Override
	public int getNodeType() {
		return 18;
	}

}
