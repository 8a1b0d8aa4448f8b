/*
 * Gets or creates the node row for a node ID, keyed by instance, inline node and node ID, trying
 * the cache before reloading from the database.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.table.TNode;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTNode extends VirtualTable<RNode, TNode> {
	public VTNode(TNode srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public void checkAndCreateNodeData(int nodeID, int nodeType, IDBManager dbManager) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		RNode node = this.getRow(rowKey);
		if (node == null) {
			this.loadData(dbManager);
			node = this.getRow(rowKey);
			// A row is created only if it is still absent after the reload; an existing row keeps
			// its node type even when nodeType differs.
			if (node == null) {
				node = new RNode(instanceID);
				node.setInlineNodeID(inlineNodeID);
				node.setNodeID(nodeID);
				node.setNodeType(nodeType);
				this.addRow(node);
			}
		}
	}

	public RNode getNodeData(int nodeID, IDBManager dbManager) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(inlineNodeID);
		rowKey.put(nodeID);
		RNode rn = this.getRow(rowKey);
		// May still return null when the node has no row in the database either.
		if (rn == null) {
			this.loadData(dbManager);
			rn = this.getRow(rowKey);
		}
		return rn;
	}
}
