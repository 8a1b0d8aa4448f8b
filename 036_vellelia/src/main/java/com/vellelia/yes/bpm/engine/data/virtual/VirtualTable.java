/*
 * Presents the rows of one shared source table that belong to a single inline node as a cached
 * table of their own. The constructor and loadData copy in only the rows whose inline node ID
 * matches. addRow also writes new rows to the source table, so both views hold them.
 */
package com.vellelia.yes.bpm.engine.data.virtual;

import com.vellelia.yes.bpm.engine.data.row.BPMRow;
import com.vellelia.yes.bpm.engine.data.table.BPMTable;
import com.vellelia.yes.mid.cache.CacheTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

public class VirtualTable<R extends BPMRow, T extends BPMTable<R>> extends
		CacheTable<R> {
	private T srcTable = null;
	protected Long instanceID = -1L;
	protected Long oid = -1L;
	protected int inlineNodeID = -1;

	@SuppressWarnings("unchecked")
	public VirtualTable(T srcBPMTable, Long instanceID, int inlineNodeID) {
		super();
		this.srcTable = srcBPMTable;
		this.instanceID = instanceID;
		this.inlineNodeID = inlineNodeID;
		for (Iterator<R> it = srcTable.iterator(); it.hasNext();) {
			R row = it.next();
			// The cast needs every row of the source table to be a VirtualRow; any other row type
			// throws here.
			VirtualRow vRow = (VirtualRow) row;
			if (vRow.getInlineNodeID() == inlineNodeID) {
				internalAddRow(row);
			}
		}
	}

	public Long getInstanceID() {
		return instanceID;
	}

	public int getInlineNodeID() {
		return inlineNodeID;
	}

	public void addRowFromSplitTable() {

	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean addRow(R row0) {
		// Stamping the inline node ID first keeps a row added here matching the filter the next
		// time loadData rescans the source.
		if (row0 instanceof VirtualRow) {
			((VirtualRow) row0).setInlineNodeID(inlineNodeID);
		}
		srcTable.addRow(row0);
		return super.addRow(row0);
	}

	public void loadData(IDBManager dbManager) throws Throwable {
		srcTable.load(dbManager);
		for (Iterator<R> it = srcTable.iterator(); it.hasNext();) {
			R row = it.next();
			VirtualRow vRow = (VirtualRow) row;
			if (vRow.getInlineNodeID() == inlineNodeID) {
				internalAddRow(row);
			}
		}
	}
}
