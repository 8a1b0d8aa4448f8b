/*
 * Creates, moves, counts and soft-deletes tokens. Tokens are found either by scanning the visible
 * rows by node ID or by a key of instance ID and token ID.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RToken;
import com.vellelia.yes.bpm.engine.data.table.TToken;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

public class VTToken extends VirtualTable<RToken, TToken> {

	public VTToken(TToken srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public void deleteTokenByNodeID(int activedNodeID) {
		// Only visible rows are touched. Every visible token on the node is marked deleted.
		for (RToken row : this.visableRows()) {
			if (row.getNodeID() == activedNodeID) {
				row.setDeleted();
			}
		}
	}

	public int getNodeTockenCount(int activityDefID) {
		int count = 0;
		for (RToken row : this.visableRows()) {
			// For example, with two visible tokens on node 4 and one that is marked deleted, the
			// count for node 4 is 2.
			if (row.getNodeID() == activityDefID) {
				count++;
			}
		}
		return count;
	}

	public void clearToken() {
		for(RToken row : this.visableRows()) {
			row.setDeleted();
		}
	}

	public void deleteToken(int tokenID) {
		// The key has no inline node ID, matching the key used by setTokenNodeID and
		// getTokenByTokenID.
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(tokenID);
		RToken row = this.getRow(rowKey);
		// A token ID with no row is silently ignored.
		if(row != null) {
			row.setDeleted();
		}
	}
	
	public void createNewToken(int tokenID, int nodeID) {
		// No duplicate check is made, so the token ID must not already be in use.
		RToken row = new RToken(this.instanceID);
		row.setTokenID(tokenID);
		row.setNodeID(nodeID);
		this.addRow(row);
	}

	public void setTokenNodeID(int tokenID, int nodeID) {
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(tokenID);
		
		// The token must exist. Otherwise getRow returns null and this line throws
		// NullPointerException.
		this.getRow(rowKey).setNodeID(nodeID);
	}
	
	public RToken getTokenByTokenID(int tokenID) {
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(tokenID);
		return this.getRow(rowKey);
	}
}
