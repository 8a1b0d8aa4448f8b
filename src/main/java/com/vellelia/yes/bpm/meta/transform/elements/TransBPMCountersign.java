/*
 * Node element with tag name "countersign" and type code 4. Its toJSON returns the TransBPMNode
 * result unchanged, and its fromJSON reads nothing beyond what TransBPMNode reads.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMCountersign extends TransBPMNode {
	public static final String TAG_NAME = "countersign";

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
		return 4;

	}
}
