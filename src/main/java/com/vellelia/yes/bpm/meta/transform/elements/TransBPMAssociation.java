/*
 * Transition element serialized under the tag name "association". Its toJSON and fromJSON only
 * defer to TransBPMTransition, so it reads and writes exactly the transition fields and nothing
 * more.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMAssociation extends TransBPMTransition {
	public static final String TAG_NAME = "association";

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
}
