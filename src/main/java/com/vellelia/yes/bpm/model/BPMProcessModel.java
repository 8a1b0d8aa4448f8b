/*
 * Holds a converted process: its key, version, begin node ID and nodes indexed by ID.
 */
package com.vellelia.yes.bpm.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BPMProcessModel {
	private String key = "";
	/**
	 * Keyed by node ID, so adding a node with an existing ID replaces the earlier one.
	 */
	private Map<Integer, BPMNodeModel> nodes = new HashMap<Integer, BPMNodeModel>();
	private int beginNodeID;
	private int version = 1;
	
	public String getKey() {
		return this.key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public BPMNodeModel getNode(int nodeID) {
		return nodes.get(nodeID);
	}
	
	public void addNode(BPMNodeModel node) {
		nodes.put(node.getID(), node);
	}
	
	/**
	 * Returns the map's live values view in hash order, not insertion order.
	 */
	public Collection<BPMNodeModel> getNodes() {
		return nodes.values();
	}

	public int getBeginNodeID() {
		return beginNodeID;
	}

	public void setBeginNodeID(int beginNodeID) {
		this.beginNodeID = beginNodeID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
