/*
 * Keeps one node row per node ID within an inline node, created on first need and then found by
 * key.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.table.TNode;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

public class VTNode extends VirtualTable<RNode, TNode> {

	public VTNode(TNode srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public void checkAndCreateNodeData(int nodeID, int nodeType) {
		// The key is instance ID, inline node ID and node ID, the same key that getNodeData
		// builds.
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		
		RNode row = this.getRow(rowKey);
		// The row is created only when none is found. A later call with a different nodeType
		// leaves the existing row's type unchanged.
		if(row == null) {
			row = new RNode(this.instanceID);
			row.setInlineNodeID(this.inlineNodeID);
			row.setNodeID(nodeID);
			row.setNodeType(nodeType);
			
			this.addRow(row);
		}
	}
	
	public RNode getNodeData(int nodeID) {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		
		// Returns null when checkAndCreateNodeData has not yet run for this node.
		return this.getRow(rowKey);
	}


}
