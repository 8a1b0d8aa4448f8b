package com.vellelia.yes.bpm.model;

import java.util.List;

/**
 * One node of the flat process model: its ID and key, its type (BPMNodeModelType) and the IDs of
 * the nodes its sequence flows lead to (null when it has none).
 */
public class BPMNodeModel {
	private int ID;
	private String key;
	/**
	 * A new node is DIRECT until setType is called.
	 */
	private int type = BPMNodeModelType.DIRECT;
	/**
	 * Null, not an empty list, marks a node with no outgoing flow, so callers check for null
	 * before walking.
	 */
	private List<Integer> nextNodeIDs = null;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the held list itself, so changes made by the caller show here.
	 */
	public List<Integer> getNextNodeIDs() {
		return nextNodeIDs;
	}

	public void setNextNodeIDs(List<Integer> nextNodeIDs) {
		this.nextNodeIDs = nextNodeIDs;
	}
}
