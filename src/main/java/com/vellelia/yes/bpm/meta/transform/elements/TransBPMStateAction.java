/*
 * Node element tagged "state-action" with type code 19. Its JSON methods pass straight through to
 * TransBPMNode and leave the produced or consumed object unchanged.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMStateAction extends TransBPMNode {
	public final static String TAG_NAME = "state-action";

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
		return 19;

	}

}
