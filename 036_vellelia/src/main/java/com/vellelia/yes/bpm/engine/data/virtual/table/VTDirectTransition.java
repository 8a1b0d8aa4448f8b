/*
 * Finds a direct transition row by instance, inline node and transition ID, loading from the
 * database only when the cache misses.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.engine.data.table.TDirectTransition;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTDirectTransition extends VirtualTable<RDirectTransition, TDirectTransition> {
	public VTDirectTransition(TDirectTransition srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public RDirectTransition searchData(int directTransitionID, IDBManager dbman) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(directTransitionID);
		RDirectTransition rdt = this.getRow(rowKey);
		if (rdt == null) {
			this.loadData(dbman);
			rdt = this.getRow(rowKey);
		}
		// A row that exists but is marked deleted is reported the same as a missing one, so
		// callers get null for both.
		if (rdt == null || rdt.isDeleted()) {
			return null;
		}
		return rdt;
	}
}
