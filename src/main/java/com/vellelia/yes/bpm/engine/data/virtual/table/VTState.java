/*
 * Manages the state rows of an instance: it records work-item retrieval rows and finds a work item
 * by operator and node.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.engine.data.table.TState;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;

public class VTState extends VirtualTable<RState, TState> {

	public VTState(TState srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	/**
	 * 收回的删除数据
	 * */
	public void deleteData4RB(Long workitemID, Long retrieveOperatorID, Integer operationNodeID) {
		
		// Each visible row with operation node ID -1 is marked deleted before a new one is added,
		// so repeated retrievals do not pile up live -1 rows.
		for (RState row : this.visableRows()) {
			if (row.getOperationNodeID().intValue() == -1) {
				row.setDeleted();
			}
		}
		
		RState row = new RState(this.instanceID);
		row.setWorkitemID(workitemID);
		row.setOperatorID(retrieveOperatorID);
		// The new row is always written with operation node ID -1, which the loop above then
		// treats as a retrieval row on the next call.
		row.setOperationNodeID(-1);
		
		this.addRow(row);
	}
	
	
	/**
	 * 根据操作员ID和节点ID在可见行中匹配workitemID，找不到时返回null
	 * */
	public Long searchWorkitemID(Long operatorID, Integer nodeID) {
		for(RState row : this.visableRows()) {
			// The first visible match wins. A null nodeID or operatorID never matches, because
			// equals returns false for null.
			if(row.getOperationNodeID().equals(nodeID) && row.getOperatorID().equals(operatorID)) {
				return row.getWorkitemID();
			}
		}
		
		return null;
	}

}
