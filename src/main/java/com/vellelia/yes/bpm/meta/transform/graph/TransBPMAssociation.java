/*
 * A transition kind tagged "association" that adds no fields, so its JSON is the shared transition
 * and object fields plus this tag.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

public class TransBPMAssociation extends TransBPMTransition{
	/**
	 * TransBPMNode.createTransition matches this value when rebuilding.
	 */
	public static final String TAG_NAME = "association";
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

}
