/*
 * Keeps the operators of each node as a singly linked chain. Each row stores an operator and the
 * ID of the next operator, and 0 ends the chain. createAndSort builds a chain from a list, append
 * links the current tail to a new list, and insert splices a list in after a given operator.
 * getNextOperator and getPriorOperator each walk one link. Rows in state 3 are skipped by append
 * and getPriorOperator, and checkAndCreateNodeParticipator brings them back.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RNodeParticipator;
import com.vellelia.yes.bpm.engine.data.table.TNodeParticipator;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;

import java.util.ArrayList;

public class VTNodeParticipator extends VirtualTable<RNodeParticipator, TNodeParticipator> {

	public VTNodeParticipator(TNodeParticipator srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	public void checkAndCreateNodeParticipator(int nodeID, long operatorID, long nextOperatorID) {
		// An operator's row is found by node and operator alone, so each operator has at most one
		// row per node.
		RNodeParticipator row = this.getRow(nodeID, operatorID);
		if(row == null) {
			row = new RNodeParticipator(this.instanceID);
			row.setInlineNodeID(this.inlineNodeID);
			row.setNodeID(nodeID);
			row.setOperatorID(operatorID);
			row.setNextOperatorID(nextOperatorID);
			this.addRow(row);
		}
		else {			
			// A live row that already exists keeps its next pointer. Only a row in state 3 is
			// restored and relinked.
			if(row.getState() == 3) {
				row.setNormalAfterLoad();
				row.setNextOperatorID(nextOperatorID);
			}
		}
	}
	
	public void createAndSort(int nodeID, ArrayList<Long> operatorList) {
		int size = operatorList.size();
		for(int i=0; i<size; i++) {
			// For example, the list [5, 7, 9] links 5 to 7, 7 to 9, and 9 to 0. An empty list
			// creates nothing.
			this.checkAndCreateNodeParticipator(nodeID, operatorList.get(i), i==size-1?0L:operatorList.get(i+1));
		} 
	}
	
	public Long getNextOperator(int nodeID, long operatorID) {
		RNodeParticipator row = this.getRow(nodeID, operatorID);
		if(row != null) {
			return row.getNextOperatorID();
		}
		else {
			// An unknown operator returns 0, the same value as the end of a chain.
			return 0l;
		}
	}

	public Long getPriorOperator(int nodeID, long operatorID) {
		RNodeParticipator row = this.getRow(nodeID, operatorID);
		if (row != null) {
			// This is a linear scan for a row in a state other than 3 that points at operatorID.
			// It returns 0 when operatorID is the head or has no row.
			for (RNodeParticipator row_s : this.rowList) {
				if (row_s.getNodeID().intValue() == nodeID && row_s.getState() != 3 && row_s.getNextOperatorID() == operatorID) {
					return row_s.getOperatorID();
				}
			}
		}
		return 0L;
	}
	
	public ArrayList<Long> getParticipatorByNodeID(int nodeID){
		ArrayList<Long> retList = new ArrayList<Long>();
		for (RNodeParticipator row : this.rowList) {
			// Includes rows in any state, in rowList order rather than chain order.
			if (row.getNodeID().intValue() == nodeID) {
				retList.add(row.getOperatorID());
			}
		}
		return retList;
	}
	
	public void insert(int nodeID, long operatorID, ArrayList<Long> nextOpList){
		
		// operatorID must already have a row on this node. Otherwise getRow returns null and the
		// next line throws NullPointerException.
		RNodeParticipator row = this.getRow(nodeID, operatorID);
		// 当前操作员没有下一个参与者时，追加到末尾
		RNodeParticipator row_s = this.getRow(nodeID, row.getNextOperatorID());
		// If the next operator has no row, including next being 0, the new list is added at the
		// end instead.
		if (row_s == null) {
			this.append(nodeID, nextOpList);
		}
		else {
			if (nextOpList.size() > 0) {
				row.setNextOperatorID(nextOpList.get(0));
			}
			
			int size = nextOpList.size();
			for(int i=0; i<size; i++) {
				// For example, with the chain 5 to 9, insert(node, 5, [6, 7]) gives 5 to 6, 6 to
				// 7, and 7 to 9. An empty list changes nothing.
				this.checkAndCreateNodeParticipator(nodeID, nextOpList.get(i), i==size-1 ? row_s.getOperatorID() : nextOpList.get(i+1));
			} 
		}
	}
	
	/**
	 * Links the tail of this node's chain, the row on this node, not marked deleted, whose next
	 * is 0, to the new head.
	 */
	public void append(int nodeID, ArrayList<Long> nextOpList) {
		int rowListSize = this.rowList.size();
		// With no rows at all, or an empty list, no tail is relinked.
		if (rowListSize > 0 && nextOpList.size() > 0) {
			for (RNodeParticipator row : this.rowList) {
				if (row.getNodeID().intValue() == nodeID && row.getState() != 3 && row.getNextOperatorID() == 0) {
					row.setNextOperatorID(nextOpList.get(0));
					break;
				}
			}
		}
		
		// For example, with the chain 5 to 0, append(node, [6, 7]) gives 5 to 6, 6 to 7, and 7 to
		// 0.
		this.createAndSort(nodeID, nextOpList);
	}


	public ArrayList<Long> deleteByNodeID(int nodeID) {
		ArrayList<Long> retList = new ArrayList<Long>();
		
		// Every row of the node is marked deleted, including rows already in state 3. The returned
		// IDs follow rowList order.
		for (RNodeParticipator row : this.rowList) {
			if (row.getNodeID().intValue() == nodeID) {
				row.setDeleted();
				retList.add(row.getOperatorID());
			}
		}
		
		return retList;
	}
	
	private RNodeParticipator getRow(int nodeID, long operatorID) {
		// The key is instance ID, node ID and operator ID, with no inline node ID.
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(nodeID);
		rowKey.put(operatorID);
		
		return this.getRow(rowKey);
	}


}
