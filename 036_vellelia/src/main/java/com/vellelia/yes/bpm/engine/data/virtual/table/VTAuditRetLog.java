/*
 * Looks up audit result rows within one inline node and marks them deleted, reloading the source
 * table before each scan so rows written elsewhere are seen.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RAuditRetLog;
import com.vellelia.yes.bpm.engine.data.table.TAuditRetLog;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;
import com.vellelia.yigo.mid.connection.IDBManager;

public class VTAuditRetLog extends VirtualTable<RAuditRetLog, TAuditRetLog> {
	public VTAuditRetLog(TAuditRetLog srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}

	public RAuditRetLog getAuditResult(long userID, IDBManager dbManager) throws Throwable {
		this.loadData(dbManager);
		// Returns the first row for the user in list order; rows marked deleted are not skipped,
		// so a deleted row can still be returned.
		for (RAuditRetLog retLog : rowList) {
			if (retLog.getUserID().longValue() == userID) {
				return retLog;
			}
		}
		return null;
	}
	
	public boolean hasAuditLog(long userID, IDBManager dbManager) throws Throwable {
		this.loadData(dbManager);
		for (RAuditRetLog retLog : rowList) {
			if (retLog.getUserID().longValue() == userID) {
				return true;
			}
		}
		return false;
	}
	
	public boolean deleteRowByNodeID(int nodeID, IDBManager dbManager) throws Throwable {
		this.loadData(dbManager);
		// Only the first row with this node ID is marked deleted; later matches stay as they are.
		for (RAuditRetLog retLog : rowList) {
			if (retLog.getNodeID() == nodeID) {
				retLog.setDeleted();
				return true;
			}
		}
		return false;
	}
}
