/*
 * Looks up direct-transition rows of one inline node by their transition ID.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.engine.data.table.TDirectTransition;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

public class VTDirectTransition extends VirtualTable<RDirectTransition, TDirectTransition> {

	public VTDirectTransition(TDirectTransition srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public RDirectTransition searchData(int directTranID) {
		// The key is built in the order instance ID, inline node ID, transition ID.
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(this.inlineNodeID);
		rowKey.put(directTranID);
		
		RDirectTransition row =  this.getRow(rowKey);
		// A row that exists but is marked deleted is reported as null, the same as a missing row.
		return (row != null && !row.isDeleted()) ? row : null;
	}

}
