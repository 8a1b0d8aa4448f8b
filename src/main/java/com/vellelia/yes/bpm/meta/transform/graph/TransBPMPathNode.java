/*
 * Holds one step of a route as a step id with source and target ids, and writes and reads it as
 * JSON under the keys stepid, source and target.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public class TransBPMPathNode implements JSONSerializable {
	/**
	 * All three fields stay -1 when the no-argument constructor is used and fromJSON has not been
	 * called.
	 */
	public int stepID = -1;
	public int source = -1;
	public int target = -1;
	
	public TransBPMPathNode() {
		
	}
	
	public TransBPMPathNode(int stepID,int source,int target) {
		this.stepID = stepID;
		this.source = source;
		this.target = target;
	}
	
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject node = new JSONObject();
		node.put("stepid", stepID);
		node.put("source", source);
		node.put("target", target);
		
		return node;
	}

	@Override
	public void fromJSON(JSONObject obj) throws Throwable {
		// getInt throws when a key is missing or not numeric, so a partial object can leave the
		// fields before the failing key already overwritten.
		stepID = obj.getInt("stepid");
		source = obj.getInt("source");
		target = obj.getInt("target");
	}

}
