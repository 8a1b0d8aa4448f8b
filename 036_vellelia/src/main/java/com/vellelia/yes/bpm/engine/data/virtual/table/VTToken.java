/*
 * Tracks the tokens of one process instance, each keyed by instance and token ID, and moves,
 * counts, creates or marks them deleted. Bulk methods reload and scan visableRows, while
 * single-token methods try the cache before reloading.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RToken;
import com.vellelia.yes.bpm.engine.data.table.TToken;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTToken extends VirtualTable<RToken, TToken> {
	public VTToken(TToken srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public void deleteTokenByNodeID(int nodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RToken token : this.visableRows()) {
			// Every visible token on the node is marked deleted, not just the first.
			if (token.getNodeID() == nodeID) {
				token.setDeleted();
			}
		}
	}

	/**
	 * Counts the rows from visableRows that sit on the node; the count is 0 when there are none.
	 */
	public int getNodeTockenCount(int nodeID, IDBManager dbman) throws Throwable {
		int result = 0;
		this.loadData(dbman);
		for (RToken token : this.visableRows()) {
			if (token.getNodeID() == nodeID) {
				result++;
			}
		}
		return result;
	}

	public void clearToken(IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RToken token : this.visableRows()) {
			token.setDeleted();
		}
	}

	public void deleteToken(int TokenID, IDBManager dbman) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(TokenID);
		RToken data = this.getRow(rowKey);
		if (data == null) {
			this.loadData(dbman);
			data = this.getRow(rowKey);
		}
		// An unknown token ID is ignored rather than reported.
		if (data != null) {
			data.setDeleted();
		}
	}
	
	/**
	 * Nothing checks whether TokenID already has a row; the new row goes straight to addRow and so
	 * to the source table.
	 */
	public void createNewToken(int TokenID,int nodeID){
		RToken data = new RToken(instanceID);
		data.setTokenID(TokenID);
		data.setNodeID(nodeID);
		this.addRow(data);
	}
	
	/**
	 * Moves a token to another node by rewriting its node ID in place.
	 */
	public void setTokenNodeID(int TokenID, int nodeID, IDBManager dbman) throws Throwable{
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(TokenID);
		RToken data = this.getRow(rowKey);
		if (data == null) {
			this.loadData(dbman);
			data = this.getRow(rowKey);
		}
		data.setNodeID(nodeID);
	}
	
	public RToken getTokenByTokenID(int TokenID, IDBManager dbman) throws Throwable{
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(TokenID);
		RToken data = this.getRow(rowKey);
		if (data == null) {
			this.loadData(dbman);
			data = this.getRow(rowKey);
		}
		return data;
	}
}
