/*
 * An audit-return log view for one inline node, with lookups by user ID and a soft delete by node
 * ID.
 */
package com.vellelia.yes.bpm.engine.data.virtual.table;

import com.vellelia.yes.bpm.engine.data.row.RAuditRetLog;
import com.vellelia.yes.bpm.engine.data.table.TAuditRetLog;
import com.vellelia.yes.bpm.engine.data.virtual.VirtualTable;

public class VTAuditRetLog extends VirtualTable<RAuditRetLog, TAuditRetLog> {

	public VTAuditRetLog(TAuditRetLog srcTable, Long instanceID, int inlineNodeID) {
		super(srcTable, instanceID, inlineNodeID);
	}
	
	
	public RAuditRetLog getAuditResult(long fromOperatorID){
		// Scans rowList from the start and returns the first row with this user ID. Rows marked
		// deleted are not skipped.
		for (RAuditRetLog row : rowList) {
			if (row.getUserID().longValue() == fromOperatorID) {
				return row;
			}
		}
		return null;
	}

	public boolean hasAuditLog(long fromOperatorID){
		for (RAuditRetLog row : rowList) {
			if (row.getUserID().longValue() == fromOperatorID) {
				return true;
			}
		}
		return false;
	}

	public boolean deleteRowByNodeID(int proNodeId) {
		for (RAuditRetLog row : rowList) {
			// Only the first matching row is marked deleted. Any later rows with the same node ID
			// stay live, and the method returns true after that first match.
			if (row.getNodeID() == proNodeId) {
				row.setDeleted();
				return true;
			}
		}
		return false;
	}


}
