/*
 * A node kind tagged "user-task" with node type 2 that adds no state. The audit, data-map and
 * sub-process kinds extend it and change only the tag and type code.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMUserTask extends TransBPMNode{
	public static final String TAG_NAME = "user-task";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public JSONObject toJSON() throws SerializationException{
		JSONObject _json = super.toJSON();
		
		return _json;
	}
	
	@Override
	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
	}

	@Override
	public int getNodeType() {
		return 2;
	}

}
