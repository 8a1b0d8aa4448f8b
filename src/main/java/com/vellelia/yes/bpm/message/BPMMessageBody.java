/*
 * Carries a message's instance, node, inline node and receiver IDs, each starting at -1.
 */
package com.vellelia.yes.bpm.message;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

/**
 * BPM消息内容，包含实例ID，节点ID，行内节点ID，执行人
 *
 */
public class BPMMessageBody implements JSONSerializable {
    private long instanceID = -1L;
	private int nodeID = -1;
	private int inlineNodeID = -1;
	private int receiverID = -1;
	
	public JSONObject toJSON() throws Throwable {
		return null;
	}

	public void fromJSON(JSONObject jso) throws Throwable {

	}
}
