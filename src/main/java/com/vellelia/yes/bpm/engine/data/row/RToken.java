/*
 * Holds one BPM_Token row, the node and inline node a token stands on; RollBackRow copies it
 * through createEmptyRow and copyDataTo, and setOriginKeyValue keys it by instance and token ID
 * only.
 */
package com.vellelia.yes.bpm.engine.data.row;

import com.vellelia.yes.bpm.engine.data.rollback.RollBackRow;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualRow;

import java.sql.ResultSet;

/**
 * A token of an instance (BPM_Token): which node it stands on, keyed by instance and tokenID.
 */
public class RToken extends RollBackRow<RToken> implements VirtualRow {
	private int tokenID, nodeID, inlineNodeID;

	public RToken(Long instanceID) {
		super(instanceID);

		this.inlineNodeID = -1;
	}

	public int getTokenID() {
		return tokenID;
	}

	public void setTokenID(int tokenID) {
		this.setModified();
		this.tokenID = tokenID;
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

	public void loadNomalColumnData(ResultSet res) throws Throwable {
		this.tokenID = res.getInt("TokenID");
		this.nodeID = res.getInt("NodeID");
		// getInt reads a NULL InlineNodeID as 0, replacing the -1 set in the constructor.
		this.inlineNodeID = res.getInt("InlineNodeID");
	}

	@Override
	protected RToken createEmptyRow() {
		return new RToken(this.instanceID);
	}

	@Override
	protected void copyDataTo(RToken row) {
		// The setters used here flag the copy as modified.
		row.setTokenID(this.tokenID);
		row.setNodeID(this.nodeID);
		row.setInlineNodeID(this.inlineNodeID);
	}

	/**
	 * Node IDs are not part of the key, so moving a token to another node keeps its key.
	 */
	public void setOriginKeyValue() {
		this.key.put(instanceID);
		this.key.put(tokenID);
	}
}
