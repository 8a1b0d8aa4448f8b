package com.vellelia.yes.bpm.workitem;

/**
 * One transit of a work item: the node it goes to and the work item it goes through;
 * keepParts keeps the other parts of a split when this one is handled.
 */
public class TransitData {
	/**
	 * nodeID and workitemID are fixed at construction. Only keepParts can change, and it starts
	 * false.
	 */
	private final int nodeID;
	private final long workitemID;
	private boolean keepParts = false;

	public TransitData(int nodeID, long workitemID) {
		this.nodeID = nodeID;
		this.workitemID = workitemID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public long getWorkitemID() {
		return workitemID;
	}

	public boolean keepParts() {
		return keepParts;
	}

	public void setKeepParts(boolean keepParts) {
		this.keepParts = keepParts;
	}
}
