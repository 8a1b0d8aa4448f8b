/*
 * Returns the timer event row for a node, creating it when neither the cache nor a reload from the
 * database holds one.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RTimerEvent;
import com.vellelia.yes.bpm.engine.data.table.TTimerEvent;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTTimerEvent extends VirtualTable<RTimerEvent, TTimerEvent> {
	public VTTimerEvent(TTimerEvent srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public RTimerEvent initNodeData(int nodeID, IDBManager dbman) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		RTimerEvent event = this.getRow(rowKey);
		// An existing row is returned as found; only a missing one is created, and it goes through
		// addRow so the source table gets it too.
		if (event == null) {
			this.loadData(dbman);
			event = this.getRow(rowKey);
			if (event == null) {
				event = new RTimerEvent(instanceID);
				event.setInlineNodeID(inlineNodeID);
				event.setNodeID(nodeID);
				this.addRow(event);
			}
		}
		return event;
	}
}
