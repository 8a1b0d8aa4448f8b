/*
 * Searches state rows by operation node and operator, and replaces the rows whose operation node
 * is -1 with one new row recording a workitem and operator.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RState;
import com.vellelia.yes.bpm.engine.data.table.TState;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTState extends VirtualTable<RState, TState> {
	public VTState(TState srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public void deleteData4RB(Long retractWorkItemID, Long curOperatorID, Integer nodeID, IDBManager dbman)
			throws Throwable {
		this.loadData(dbman);
		// Clearing the older -1 rows before the add keeps the new row from sitting beside stale
		// ones.
		for (RState cur : this.visableRows()) {
			if (cur.getOperationNodeID().intValue() == -1) {
				cur.setDeleted();
			}
		}
		RState data = new RState(instanceID);
		data.setWorkitemID(retractWorkItemID);
		data.setOperatorID(curOperatorID);
		data.setOperationNodeID(-1);
		this.addRow(data);
	}

	public Long searchWorkitemID(Long operatorID, Integer nodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RState cur : this.visableRows()) {
			// equals compares boxed values, so a null nodeID or operatorID matches no row; the
			// first match wins.
			if (cur.getOperationNodeID().equals(nodeID) && cur.getOperatorID().equals(operatorID)) {
				return cur.getWorkitemID();
			}
		}
		return null;
	}
}
