/*
 * A node kind tagged "begin" with node type 0 that adds no state, so its JSON holds only the
 * shared node and object fields.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMBegin extends TransBPMNode{
	public static final String TAG_NAME = "begin";
	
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
	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}

	@Override
	public int getNodeType() {
		return 0;
	}
}
