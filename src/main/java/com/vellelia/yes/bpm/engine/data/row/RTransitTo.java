/*
 * Represents one transit-to row within an instance, linking a workitem, a node and the workitem it
 * leads to. Loading fills the two workitem IDs from a ResultSet, the key is rebuilt from them on
 * request, and every setter marks the row modified before storing its value.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.mid.cache.RowKey;

import java.sql.ResultSet;

/**
 * The key uses workitemID and transtiToWorkitem. instanceID and nodeID are not part of it.
 */
public class RTransitTo extends RollBackRow<RTransitTo> {
	
	private long workitemID = -1;
	
	/**
	 * Loading never reads this column, so it stays -1 unless setNodeID or copyDataTo sets it.
	 */
	private int nodeID = -1;
	
	private long transtiToWorkitem = -1;

	public RTransitTo(Long instanceID) {
		super(instanceID);
	}

	@Override
	public void loadNomalColumnData(ResultSet rs) throws Throwable {
		this.workitemID = rs.getLong("WorkitemID");
		this.transtiToWorkitem = rs.getLong("transitToWorkitem");
	}

	@Override
	protected RTransitTo createEmptyRow() {
		// Only the instanceID carries over; copyDataTo fills the remaining fields.
		return new RTransitTo(this.instanceID);
	}

	@Override
	protected void copyDataTo(RTransitTo to) {
		// Copying through the setters also marks the target row as modified.
		to.setWorkitemID(this.workitemID);
		to.setNodeID(this.nodeID);
		to.setTranstiToWorkitem(this.transtiToWorkitem);
	}

	@Override
	public void setOriginKeyValue() {
		// A new RowKey replaces any earlier one, filled in the order workitemID, then
		// transtiToWorkitem.
		this.key = new RowKey();
		this.key.put(this.workitemID);
		this.key.put(this.transtiToWorkitem);
	}

	public long getWorkitemID() {
		return workitemID;
	}

	public void setWorkitemID(long workitemID) {
		this.setModified();
		this.workitemID = workitemID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public long getTranstiToWorkitem() {
		return transtiToWorkitem;
	}

	public void setTranstiToWorkitem(long transtiToWorkitem) {
		this.setModified();
		this.transtiToWorkitem = transtiToWorkitem;
	}
	
}
