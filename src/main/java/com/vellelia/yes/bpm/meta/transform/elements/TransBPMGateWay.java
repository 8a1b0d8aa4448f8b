/*
 * Node element with tag name "gateway" and type code 22. Its toJSON returns TransBPMNode's object
 * untouched and its fromJSON reads only what TransBPMNode reads, so no gateway-specific data is
 * kept.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMGateWay extends TransBPMNode {
	public final static String TAG_NAME = "gateway";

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
		
		return 22;
	}

}
