/*
 * Records that a process instance focuses on another instance, along with a node, an inline node
 * and a sync state, as a row the rollback base class can copy. loadNomalColumnData fills the
 * fields from a result set. createEmptyRow together with copyDataTo let the base class make a copy
 * under the same instance ID, and setOriginKeyValue adds the key values. Every setter calls
 * setModified first, so copies made through copyDataTo come out marked modified.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

/**
 * Focus row, keyed by instance and the focused instance ID; the node fields do not form part of
 * the key.
 */
public class RFocusInstance extends RollBackRow<RFocusInstance> implements VirtualRow {
	private int inlineNodeID = -1;
	/**
	 * Part of the key; a SQL NULL focusInstanceID loads as 0, so two such rows in one instance
	 * would share a key.
	 */
	private Long focusInstanceID = -1L;
	private int nodeID = -1;
	private int instanceSyncState = -1;

	public RFocusInstance(Long instanceID) {
		super(instanceID);
	}

	public Long getFocusInstanceID() {
		return focusInstanceID;
	}

	public void setFocusInstanceID(Long focusInstanceID) {
		this.setModified();
		this.focusInstanceID = focusInstanceID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public int getInstanceSyncState() {
		return instanceSyncState;
	}

	public void setInstanceSyncState(int instanceSyncState) {
		this.setModified();
		this.instanceSyncState = instanceSyncState;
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

	@Override
	public void loadNomalColumnData(ResultSet resultSet) throws Throwable {
		this.focusInstanceID = resultSet.getLong("focusInstanceID");
		this.inlineNodeID = resultSet.getInt("inlineNodeID");
		this.nodeID = resultSet.getInt("nodeID");
		this.instanceSyncState = resultSet.getInt("instanceSyncState");
	}

	@Override
	protected RFocusInstance createEmptyRow() {
		return new RFocusInstance(this.instanceID);
	}

	@Override
	protected void copyDataTo(RFocusInstance row) {
		row.setFocusInstanceID(this.focusInstanceID);
		row.setInlineNodeID(this.inlineNodeID);
		row.setInstanceSyncState(this.instanceSyncState);
		row.setNodeID(this.nodeID);
	}

	/**
	 * Appends to a key that must already exist; nodeID, inlineNodeID and the sync state stay out
	 * of it, so changing them keeps the row's identity.
	 */
	@Override
	public void setOriginKeyValue() {
		// One row per pair of instance and focused instance.
		this.key.put(this.instanceID);
		this.key.put(this.focusInstanceID);
	}

}
