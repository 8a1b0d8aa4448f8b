/*
 * Mutable holder for one timer entry, with an instance ID, two node IDs, an item key and a period
 * string, each set and read through its own accessor pair.
 */
package com.vellelia.yes.bpm.timer;

public class TimerData {
	/**
	 * Boxed Long, so this can stay null, while the int node IDs default to zero.
	 */
	private Long instanceID;
	private int inlineNodeID;
	private int nodeID;
	private String itemKey;
	private String peroid;
	public Long getInstanceID() {
		return instanceID;
	}
	public void setInstanceID(Long instanceID) {
		this.instanceID = instanceID;
	}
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
	public String getItemKey() {
		return itemKey;
	}
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public String getPeroid() {
		return peroid;
	}
	public void setPeroid(String peroid) {
		this.peroid = peroid;
	}
}
