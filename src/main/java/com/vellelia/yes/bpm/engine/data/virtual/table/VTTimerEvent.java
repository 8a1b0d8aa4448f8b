/*
 * Gives each node of an inline node one timer-event row, creating the row the first time it is
 * asked for.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RTimerEvent;
import com.vellelia.yes.bpm.engine.data.table.TTimerEvent;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

public class VTTimerEvent extends VirtualTable<RTimerEvent, TTimerEvent> {

	public VTTimerEvent(TTimerEvent srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public RTimerEvent initNodeData(int nodeID) {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		
		RTimerEvent row = this.getRow(rowKey);
		// This is a get-or-create step, so the caller always receives a non-null row that is
		// already in both this view and the source table.
		if(row == null) {
			row = new RTimerEvent(this.instanceID);
			row.setInlineNodeID(this.inlineNodeID);
			row.setNodeID(nodeID);
			
			this.addRow(row);
		}
		
		return row;
	}

}
