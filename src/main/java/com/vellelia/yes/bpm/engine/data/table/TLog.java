/*
 * Maps one process instance's audit log rows in BPM_Log to SQL and edits them in memory from
 * workitem data. copyDataFromWorkitem creates and adds a log for a workitem, syncDataFromWorkitem
 * later copies the workitem's changing fields onto its existing log, and deleteData marks a
 * workitem's log deleted. The Update and Delete statements address a row by instanceID and logID.
 * The search methods scan the inherited rowList in list order, and changeLogIndex renumbers
 * logIndex values so a row can be slotted in at a given workitem's position.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class TLog extends BPMTable<RLog> {
	private static final String Source = "select * from  BPM_Log where instanceID=?";
	private static final String Delete = "delete  from  BPM_Log where instanceID=? and logID=?";
	private static final String Update = "update  BPM_Log " +
				" set logIndex=?,workitemState=?, finishTime=?,operatorID=?,userInfo=?,resultInfo=?, launchInfo=?,AuditResult=?,assistTransactionID=? " +
				" where instanceID=? and logID=?";

	private static final String Insert = "insert into  BPM_Log  " +
			"(instanceID,OID,logID,logIndex,inlineNodeID,nodeID,workitemID,workitemName,workitemState,creatTime,finishTime,operatorID,auditResult,userInfo,resultInfo,launchInfo,transactionID,assistTransactionID) " +
			"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_Log  where instanceID=?";
	
	public String getDeleteSql() {
		return Delete;
	}

	public String getDataSourceSql() {
		return Source;
	}

	public String getInsertSql() {
		return Insert;
	}

	public String getUpdateSql() {
		return Update;
	}

	protected String getDeleteAllSql() {
		return DeleteAll;
	}

	public TLog(Long instanceID, OIDRef ref){
		super(instanceID,ref);
	}
	
	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbman, RLog row) throws Throwable {
		PSArgs args = new PSArgs();
		// Called first so its output lines up with the instanceID condition ahead of logID.
		SqlHelper.dealInstanceID2ConditionArge(dbman, instanceID, OID, args);
		args.addIntArg(row.getLogID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbman, RLog row) throws Throwable {
		PSArgs args = new PSArgs();
		// The nine SET values are the fields copyData refreshes plus logIndex and
		// assistTransactionID, in statement order.
		args.addIntArg(row.getLogIndex());
		args.addIntArg(row.getWorkitemState());
		args.addTimestampArg(row.getFinishTime());
		args.addLongArg(row.getOperatorID());
		args.addStringArg(row.getUserInfo());
		args.addStringArg(row.getResultInfo());
		args.addStringArg(row.getLaunchInfo());
		args.addIntArg(row.getAuditResult());
		args.addIntArg(row.getAssistTransactionID());
		
		// Placed after the SET values and before logID to follow the WHERE clause order.
		SqlHelper.dealInstanceID2ConditionArge(dbman, instanceID, OID, args);

		args.addIntArg(row.getLogID());
		
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RLog row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());		
		args.addIntArg(row.getLogID());
		args.addIntArg(row.getLogIndex());
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addLongArg(row.getWorkitemID());
		args.addStringArg(row.getWorkitemName());
		args.addIntArg(row.getWorkitemState());
		args.addTimestampArg(row.getCreatTime());
		args.addTimestampArg(row.getFinishTime());
		args.addLongArg(row.getOperatorID());
		args.addIntArg(row.getAuditResult());
		args.addStringArg(row.getUserInfo());
		args.addStringArg(row.getResultInfo());
		args.addStringArg(row.getLaunchInfo());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		
		return args;
	}

	public RLog copyDataFromWorkitem(RWorkitem workitem,int logID,int logIndex) {
		// Identity fields such as logID, node IDs and creation time are set only here; later syncs
		// through copyData touch just the mutable fields.
		RLog row = new RLog(instanceID);
		row.setLogID(logID);
		row.setInlineNodeID(workitem.getInlineNodeID());
		row.setCreatTime(workitem.getCreatTime());
		row.setLogIndex(logIndex);
		row.setNodeID(workitem.getNodeID());
		row.setWorkitemID(workitem.getWorkItemID());
		row.setWorkitemName(workitem.getWorkItemName());
		
		copyData(row, workitem);
		
		this.addRow(row);
		return row;
	}

	
	public void syncDataFromWorkitem(RWorkitem workitem) {
		// Views the inherited rowList as ArrayList<RLog> through a raw cast; the same cast recurs
		// in the other scans.
		ArrayList<RLog> logList = (ArrayList<RLog>) (ArrayList) rowList;
		for (RLog log : logList) {
			// With no log ID assigned (zero or negative), the first log for the same workitem is
			// updated; otherwise workitem ID and log ID must both match, so a workitem with
			// several logs updates only its own. Only the first match is changed.
			if (workitem.getLogID() <= 0) {
				if(log.getWorkitemID().equals(workitem.getWorkItemID())){
					copyData(log, workitem);
					break;
				}
			} else if(log.getWorkitemID().equals(workitem.getWorkItemID())&& log.getLogID()  == workitem.getLogID()){
				copyData(log, workitem);
				break;
			}
			
		}
	}
	public void deleteData(long workitemID) {
		ArrayList<RLog> logList = (ArrayList<RLog>) (ArrayList) rowList;
		for (RLog log : logList) {

			// Only the first log found for the workitem is marked.
			if (log.getWorkitemID() == workitemID) {
				log.setDeleted();
				break;
			}
		}
	}
	private void copyData(RLog dataItem,RWorkitem workitem){
		dataItem.setAuditResult(workitem.getAuditResult());
		dataItem.setFinishTime(workitem.getFinishTime());
		dataItem.setLaunchInfo(workitem.getLaunchInfo());
		dataItem.setResultInfo(workitem.getResultInfo());
		dataItem.setOperatorID(workitem.getOperatorID());
		dataItem.setUserInfo(workitem.getUserInfo());
		dataItem.setWorkitemState(workitem.getWorkitemState());
	}

	// Places the row at the log index of the given workitem, shifting later logs down by one
	public void changeLogIndex(Long workitemID, RLog row) {
		// Set to -1 first so the shifting loop below, which only moves indexes at or above the
		// target, never moves this row, and so the row keeps -1 when the workitem has no log.
		row.setLogIndex(-1);
		int minLogIndex = -1;
		ArrayList<RLog> logList = (ArrayList<RLog>) (ArrayList) rowList;
		for (RLog Log : logList) {
			// No break, so the index of the last matching log in list order is kept.
			if (Log.getWorkitemID().equals(workitemID)) {
				minLogIndex = Log.getLogIndex();
			}
		}
		if (minLogIndex < 0) {
			return;
		}
		// Example: logs at 0, 1, 2 with the workitem's log at 1 become 0, 2, 3 and the row takes
		// 1; deleted rows keep their index.
		for (RLog Log : logList) {
			Integer logIndex = Log.getLogIndex();
			if (Log.isDeleted()) {
				continue;
			} else if (logIndex >= minLogIndex) {
				Log.setLogIndex(logIndex + 1);
			}
		}
		row.setLogIndex(minLogIndex);
	}

	// Latest finished log (workitem state 2) of the given node
	public RLog getLastLog(int inlineNodeID ,int nodeID) {
		// Starting at -1 lets a log at index 0 qualify; on equal indexes the first found is kept,
		// and null is returned when the node has no finished log.
		int logIndex = -1;
		RLog rv = null;
		ArrayList<RLog> logList = (ArrayList<RLog>) (ArrayList) rowList;
		for (RLog Log : logList) {
			if (Log.getNodeID() == nodeID && Log.getInlineNodeID() == inlineNodeID && Log.getWorkitemState() == 2) {
				if (Log.getLogIndex() > logIndex) {
					logIndex = Log.getLogIndex();
					rv = Log;
				}
			}
		}
		return rv;
	}
	

	public RLog getLogByWID(long workitemID) {
		RLog log = null;
		ArrayList<RLog> LogList = (ArrayList<RLog>) (ArrayList) rowList;
		for (RLog rLog : LogList) {
			if (rLog.getWorkitemID() == workitemID) {
				log = rLog;
				break;
			}
		}
		return log;
	}

	@Override
	public RLog createEmptyRow() {
		return new RLog(instanceID);
	}

}
