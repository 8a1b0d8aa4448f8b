/*
 * Supplies SQL and positional arguments for the BPM_LogRB rollback copy of one instance's log
 * rows, plugging into RollBackTable with RLog rows. Its insert carries the same eighteen columns
 * in the same order as the BPM_Log insert in TLog. Rows are removed one at a time by instanceID,
 * logID and transactionID, or all at once for the instance.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TLogRB extends RollBackTable<RLog, TLog>{

	private static final String Source = "select * from  BPM_LogRB where instanceID=?";
	private static final String Delete = "delete  from BPM_LogRB  where instanceID=? and logID=?  and transactionID=?";
	private static final String Insert = "insert into  BPM_LogRB  " +
			"(instanceID,OID,logID,logIndex,inlineNodeID,nodeID,workitemID,workitemName,workitemState,creatTime," +
			"finishTime,operatorID,auditResult,userInfo,resultInfo,launchInfo,transactionID,assistTransactionID) " +
			"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_LogRB  where instanceID=?";
	
	public TLogRB(Long instanceID, OIDRef ref) {
		super(instanceID, ref);
	}

	public String getDeleteSql() {
		return Delete;
	}
	
	public String getInsertSql() {
		return Insert;
	}

	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}


	@Override
	public RLog createNormalEmptyRow() {
		// New rows are bound to this table's instanceID.
		return new RLog(instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbman, RLog row) throws Throwable {
		PSArgs args = new PSArgs();
		// Called first to match the leading instanceID condition; transactionID follows logID so
		// each transaction's copy of a log is deleted separately.
		SqlHelper.dealInstanceID2ConditionArge(dbman, instanceID, OID, args);
		args.addIntArg(row.getLogID());
		args.addIntArg(row.getTransactionID());
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RLog row) throws Throwable {
		PSArgs args = new PSArgs();
		// Eighteen arguments in Insert column order, identical to those TLog builds for BPM_Log.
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
}
