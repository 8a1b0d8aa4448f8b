/*
 * Reads the focus instance rows of one process instance and checks or changes their sync state for
 * a node; the sync methods reload first and consider only rows not marked deleted.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.table.TFocusInstance;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTFocusInstance extends VirtualTable<RFocusInstance, TFocusInstance> {
	public VTFocusInstance(TFocusInstance srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public RFocusInstance getDataByFocusInstanceID(Long focusInstanceID, IDBManager dbman) throws Throwable {
		// The key has no inline node part, unlike the node tables; it holds only the instance and
		// focus instance IDs.
		RowKey rowKey = new RowKey();
		rowKey.put(instanceID);
		rowKey.put(focusInstanceID);
		RFocusInstance fi = this.getRow(rowKey);
		if (fi == null) {
			this.loadData(dbman);
			fi = this.getRow(rowKey);
		}
		return fi;
	}

	public boolean checkNodeSync(int currentNodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RFocusInstance focusRow : rowList) {
			// The result is true only when every live row on the node has sync state 2, and it is
			// also true when the node has no live rows.
			if (!focusRow.isDeleted() && focusRow.getNodeID() == currentNodeID
					&& focusRow.getInstanceSyncState() != 2) {
				return false;
			}
		}
		return true;
	}

	public void setNodeSyncAbabdon(int currentNodeID, IDBManager dbman) throws Throwable {
		this.loadData(dbman);
		for (RFocusInstance focusRow : rowList) {
			if (!focusRow.isDeleted() && focusRow.getNodeID() == currentNodeID
					&& focusRow.getInstanceSyncState() != 2) {
				// Rows set to 3 here still fail checkNodeSync, since it tests for 2.
				focusRow.setInstanceSyncState(3);
			}
		}
	}
}
