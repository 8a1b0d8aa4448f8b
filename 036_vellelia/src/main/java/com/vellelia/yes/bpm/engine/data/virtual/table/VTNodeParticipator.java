/*
 * Keeps the participating operators of each node as a singly linked chain: each row holds an
 * operator and its next operator, and a next operator of 0 marks the tail. createAndSort, insert
 * and append build or splice chains through checkAndCreateNodeParticipator. Every lookup goes
 * through the private getRow, which reloads from the database on a cache miss. Rows in state 3
 * count as deleted and are revived rather than duplicated.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RNodeParticipator;
import com.vellelia.yes.bpm.engine.data.table.TNodeParticipator;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class VTNodeParticipator extends VirtualTable<RNodeParticipator, TNodeParticipator> {
	public VTNodeParticipator(TNodeParticipator srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public void checkAndCreateNodeParticipator(int nodeID, long operatorID, long nextOperatorID, IDBManager dbman) throws Throwable {
		RNodeParticipator np = getRow(nodeID, operatorID, dbman);
		if (np == null) {
			this.loadData(dbman);
			np = getRow(nodeID, operatorID, dbman);
		}
		if (np == null) {
			np = new RNodeParticipator(instanceID);
			np.setInlineNodeID(inlineNodeID);
			np.setNodeID(nodeID);
			np.setOperatorID(operatorID);
			np.setNextOperatorID(nextOperatorID);
			this.addRow(np);
		}
		else if(np.getState() == 3) {
			np.setNormalAfterLoad();
			np.setNextOperatorID(nextOperatorID);
		}
	}

	public void createAndSort(int nodeID, ArrayList<Long> operatorIDs, IDBManager dbman) throws Throwable {
		int size = operatorIDs.size();
		for (int i = 0; i < size; i++) {
			// Example: operators [5, 7, 9] give rows 5 to 7, 7 to 9 and 9 to 0, so the last one
			// becomes the tail.
			this.checkAndCreateNodeParticipator(nodeID, operatorIDs.get(i), i == size - 1 ? 0 : operatorIDs.get(i + 1), dbman);
		}
	}

	public Long getNextOperator(int nodeID, long operatorID, IDBManager dbman) throws Throwable {
		RNodeParticipator data = getRow(nodeID, operatorID, dbman);
		if (data == null) {
			this.loadData(dbman);
			data = getRow(nodeID, operatorID, dbman);
		}
		if (data != null) {
			return data.getNextOperatorID();
		}
		// 0 is returned both when the operator has no row and when it is the tail.
		return 0L;
	}

	public Long getPriorOperator(int nodeID, long operatorID, IDBManager dbman) throws Throwable {
		RNodeParticipator data = getRow(nodeID, operatorID, dbman);
		if (data == null) {
			this.loadData(dbman);
			data = getRow(nodeID, operatorID, dbman);
		}
		// 查找同一节点上下一执行者为当前执行者的行
		if (data != null) {
			// Rows marked deleted are skipped.
			for(RNodeParticipator np :rowList) {
				// Example: for a chain A, B, C, asking for B finds the row whose next operator is
				// B and returns A; for the first operator nothing matches and 0 is returned.
				if (np.getNodeID().intValue() == nodeID && np.getState() != 3 && np.getNextOperatorID() == operatorID) {
					return np.getOperatorID();
				}
			}
		}
		return 0L;
	}

	public ArrayList<Long> getParticipatorByNodeID(int nodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		ArrayList<Long> result = new ArrayList<Long>();
		for (RNodeParticipator row : rowList) {
			RNodeParticipator npdata = row;
			// Rows are collected in list order without checking their state, so an operator in
			// state 3 is listed too.
			if (npdata.getNodeID().intValue() == nodeID) {
				result.add(npdata.getOperatorID());
			}
		}
		return result;
	}

	/**
	 * 在当前nodeID上，将operatorIDs插入到operatorID之后
	 * 
	 * @param nodeID
	 * @param operatorID
	 * @param operatorIDs
	 * @param dbman
	 * @throws Throwable
	 */
	public void insert(int nodeID, long operatorID, ArrayList<Long> operatorIDs, IDBManager dbman) throws Throwable {
		RNodeParticipator currentData = getRow(nodeID, operatorID, dbman);
		if (currentData == null) {
			this.loadData(dbman);
			currentData = getRow(nodeID, operatorID, dbman);
		}
		// When the operator is the tail, its next ID is 0; if no row exists for that next ID, the
		// list is appended after the tail instead.
		RNodeParticipator nextData = getRow(nodeID, currentData.getNextOperatorID(), dbman);
		if (nextData == null) {
			this.loadData(dbman);
			nextData = getRow(nodeID, currentData.getNextOperatorID(), dbman);
			if (nextData == null) {
				this.append(nodeID, operatorIDs, dbman);
				return;
			}
		}
		if (operatorIDs.size() > 0) {
			// Example: chain A, B with [X, Y] inserted after A gives A to X, X to Y and Y to B.
			currentData.setNextOperatorID(operatorIDs.get(0));
		}
		int size = operatorIDs.size();
		for (int i = 0; i < size; i++) {
			this.checkAndCreateNodeParticipator(
					nodeID,
					operatorIDs.get(i),
					i == size - 1 ? nextData.getOperatorID() : operatorIDs.get(i + 1),
					dbman);
		}
	}

	/**
	 * 末尾接上operatorIDs
	 * 
	 * @param nodeID
	 * @param operatorIDs
	 * @param dbman
	 * @throws Throwable
	 */
	public void append(int nodeID, ArrayList<Long> operatorIDs, IDBManager dbman) throws Throwable {
		// The tail is taken as the row on this node, not marked deleted, whose next operator is 0.
		this.loadData(dbman);
		if (rowList.size() > 0 && operatorIDs.size() > 0) {
			for (RNodeParticipator last : rowList) {
				if (last.getNodeID().intValue() == nodeID && last.getState() != 3 && last.getNextOperatorID() == 0) {
					last.setNextOperatorID(operatorIDs.get(0));
					break;
				}
			}
		}
		// If no tail row was found, for example on a node with no rows, the list simply becomes a
		// new chain.
		this.createAndSort(nodeID, operatorIDs, dbman);
	}

	public ArrayList<Long> deleteByNodeID(int nodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		ArrayList<Long> result = new ArrayList<Long>();
		for (RNodeParticipator row : rowList) {
			RNodeParticipator npdata = row;
			if (npdata.getNodeID().intValue() == nodeID) {
				npdata.setDeleted();
				result.add(npdata.getOperatorID());
			}
		}
		return result;
	}

	/**
	 * The key is instance, node and operator, without the inline node ID used by the node tables.
	 */
	private RNodeParticipator getRow(int nodeID, long operatorID, IDBManager dbman) throws Throwable {
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(nodeID);
		rowKey.put(operatorID);
		RNodeParticipator npdata = this.getRow(rowKey);
		if (npdata == null) {
			this.loadData(dbman);
			npdata = this.getRow(rowKey);
		}
		return npdata;
	}
}
