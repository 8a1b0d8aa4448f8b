/*
 * Adds step rows that record a step ID together with its source node and target node.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RStepInfo;
import com.vellelia.yes.bpm.engine.data.table.TStepInfo;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;

public class VTStepInfo extends VirtualTable<RStepInfo, TStepInfo> {

	public VTStepInfo(TStepInfo srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public void createNewStepInfo(int stepID, int sourceNodeID, int targetNodeID) {
		// Each call adds a new row without checking whether the step ID already exists. The row
		// also goes to the source table.
		RStepInfo row = new RStepInfo(this.instanceID);
		row.setStepID(stepID);
		row.setInlineNodeID(this.inlineNodeID);
		row.setSourceNodeID(sourceNodeID);
		row.setTargetNodeID(targetNodeID);
		this.addRow(row);
	}

}
