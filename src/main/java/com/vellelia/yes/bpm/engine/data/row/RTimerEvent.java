/*
 * Holds one BPM_TimerEvent row: the node, its inline node and the fire time. createEmptyRow and
 * copyDataTo let RollBackRow build a copy of the row, and setOriginKeyValue adds instance, inline
 * node and node to the key in that order.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * When a timer node of an instance fires (BPM_TimerEvent), keyed by instance, inline node and node.
 */
public class RTimerEvent extends RollBackRow<RTimerEvent> implements VirtualRow {
	private int inlineNodeID, nodeID;
	private Timestamp eventTime;

	public RTimerEvent(Long instanceID) {
		super(instanceID);

		// -1 is the inline node ID until a setter or the loader replaces it.
		this.inlineNodeID = -1;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.setModified();
		this.nodeID = nodeID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void setInlineNodeID(int inlineNodeID) {
		this.setModified();
		this.inlineNodeID = inlineNodeID;
	}

	public Timestamp getEventTime() {
		return eventTime;
	}

	public void setEventTime(Timestamp eventTime) {
		this.setModified();
		this.eventTime = eventTime;
	}

	public void loadNomalColumnData(ResultSet res) throws Throwable {
		// getInt reads a NULL column as 0, so a loaded row never keeps -1.
		this.inlineNodeID = res.getInt("InlineNodeID");
		this.nodeID = res.getInt("NodeID");
		this.eventTime = res.getTimestamp("EventTime");
	}

	@Override
	protected RTimerEvent createEmptyRow() {
		return new RTimerEvent(this.instanceID);
	}

	@Override
	protected void copyDataTo(RTimerEvent row) {
		// Copying through the setters marks the copy modified.
		row.setInlineNodeID(this.inlineNodeID);
		row.setNodeID(this.nodeID);
		row.setEventTime(this.eventTime);
	}

	public void setOriginKeyValue() {
		this.key.put(instanceID);
		this.key.put(inlineNodeID);
		this.key.put(nodeID);
	}
}
