/*
 * Adds the inline node ID, node ID and workitem ID to the shared timer fields, with plain
 * accessors.
 */
package com.vellelia.yes.bpm.timer;

public class TimerData4Node extends BaseTimerData{
	private int inlineNodeID;
	private int nodeID;
	private Long workitemID;
	
	public int getInlineNodeID() {
		return inlineNodeID;
	}
	public void setInlineNodeID(int inlineNodeID) {
		this.inlineNodeID = inlineNodeID;
	}
	public int getNodeID() {
		return nodeID;
	}
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}
	public Long getWorkitemID() {
		return workitemID;
	}
	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}
}
