/*
 * Carries the routing data of a BPM message as four IDs with getters and setters. toJSON writes
 * each ID under its field name, and fromJSON reads them back from the same keys. Because fromJSON
 * reads a missing key as -1, an empty object gives a message with nothing set.
 */
package com.vellelia.yigo.bpm.message;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * The routing data of a BPM message ("bpm-basic"): the sending instance, its inline node, the
 * sending node and the receiving node. A node ID of -1 is not set.
 */
public class BasicInfo implements JSONSerializable {
	/**
	 * -1 marks an unset instance, as it marks an unset node.
	 */
	private long instanceID = -1L;
	private int inlineNodeID = -1;
	private int sourceNodeID = -1;
	private int targetNodeID = -1;

	public long getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(long instanceID) {
		this.instanceID = instanceID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID) {
		this.inlineNodeID = inlineNodeID;
	}

	public int getSourceNodeID() {
		return sourceNodeID;
	}

	public void setSourceNodeID(int sourceNodeID) {
		this.sourceNodeID = sourceNodeID;
	}

	public int getTargetNodeID() {
		return targetNodeID;
	}

	public void setTargetNodeID(int targetNodeID) {
		this.targetNodeID = targetNodeID;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("instanceID", instanceID);
		json.put("inlineNodeID", inlineNodeID);
		json.put("sourceNodeID", sourceNodeID);
		json.put("targetNodeID", targetNodeID);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		// A missing key, or a value that is not a number, reads as -1 instead of raising an error.
		instanceID = json.optLong("instanceID", -1L);
		inlineNodeID = json.optInt("inlineNodeID", -1);
		sourceNodeID = json.optInt("sourceNodeID", -1);
		targetNodeID = json.optInt("targetNodeID", -1);
	}
}
