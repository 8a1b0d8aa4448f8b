/*
 * Reads and updates the focus-instance sync rows of an instance. A node counts as synced only when
 * each of its live rows is in sync state 2.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.table.TFocusInstance;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

public class VTFocusInstance extends VirtualTable<RFocusInstance, TFocusInstance> {

	public VTFocusInstance(TFocusInstance srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public RFocusInstance getDataByFocusInstanceID(Long focusInstanceID) {
		
		// This key has no inline node ID. The row found may also be one that is marked deleted.
		RowKey rowKey = new RowKey();
		rowKey.put(this.instanceID);
		rowKey.put(focusInstanceID);
		return this.getRow(rowKey);
	}

	/**
	 * 检查指定的节点同步到子流程的未删除Focus信息的同步状态是否都为2
	 * */
	public boolean checkNodeSync(int nodeID) {
		for (RFocusInstance row : this.rowList) {
			// Deleted rows are ignored. A node with no live rows therefore returns true.
			if (!row.isDeleted() && 
				row.getNodeID() == nodeID && 
				row.getInstanceSyncState() != 2) {
				
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 设置指定节点同步到子流程的数据为“废弃”
	 * */
	public void setNodeSyncAbabdon(int nodeID) {
		for (RFocusInstance row : this.rowList) {
			// Each live row of the node that is not already in state 2 is set to 3. After this
			// call, checkNodeSync returns false for that node until those rows change again.
			if (!row.isDeleted() && row.getNodeID() == nodeID 
				&& row.getInstanceSyncState() != 2) {
				row.setInstanceSyncState(3);
			}
		}
	}
}
