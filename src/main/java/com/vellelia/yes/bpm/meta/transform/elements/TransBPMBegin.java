/*
 * Node element with tag name "begin" and type code 0. Its JSON methods defer wholly to
 * TransBPMNode and add no keys of their own.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMBegin extends TransBPMNode {
	public static final String TAG_NAME = "begin";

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
		
		return 0;

	}
}
