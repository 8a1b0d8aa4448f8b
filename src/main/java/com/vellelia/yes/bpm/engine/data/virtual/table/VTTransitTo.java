/*
 * A view over the transit-to table that adds nothing beyond VirtualTable, which filters rows by
 * inline node ID and writes added rows through to the source table.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.table.TTransitTo;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;

public class VTTransitTo extends VirtualTable<RTransitTo, TTransitTo> {

	public VTTransitTo(TTransitTo srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

}
