/*
 * Records, for a process instance, the target node reached directly from a node inside an inline
 * node, as a row the rollback base class can copy. Loading, copying and key building go through
 * the overrides that the base class calls. tgtNodeID is data only, so retargeting a transition
 * keeps the row's identity.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

/**
 * Transition row keyed by instance, inline node and source node, so each source node in an inline
 * node has one direct target.
 */
public class RDirectTransition extends RollBackRow<RDirectTransition> implements VirtualRow {

	private int inlineNodeID = -1;
	private int nodeID = -1;
	private int tgtNodeID = -1;

	public RDirectTransition(Long instanceID) {
		super(instanceID);
	}

	@Override
	public void loadNomalColumnData(ResultSet resultSet) throws Throwable {
		this.inlineNodeID = resultSet.getInt("inlineNodeID");
		this.nodeID = resultSet.getInt("nodeID");
		this.tgtNodeID = resultSet.getInt("tgtNodeID");
	}

	@Override
	protected RDirectTransition createEmptyRow() {
		return new RDirectTransition(this.instanceID);
	}

	@Override
	protected void copyDataTo(RDirectTransition row) {
		// Copying through the setters also marks the copy modified.
		row.setInlineNodeID(this.inlineNodeID);
		row.setNodeID(this.nodeID);
		row.setTgtNodeID(this.tgtNodeID);
	}

	@Override
	public void setOriginKeyValue() {
		// Appends to a key that must already exist; the values are taken when this runs, so later
		// setNodeID or setInlineNodeID calls do not change the key.
		this.key.put(this.instanceID);
		this.key.put(this.inlineNodeID);
		this.key.put(this.nodeID);
	}

	@Override
	public int getInlineNodeID() {
		return inlineNodeID;
	}

	@Override
	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public int getTgtNodeID() {
		return tgtNodeID;
	}

	public void setTgtNodeID(int tgtNodeID) {
		this.setModified();
		this.tgtNodeID = tgtNodeID;
	}

}
