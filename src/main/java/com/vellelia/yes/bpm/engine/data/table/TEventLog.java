/*
 * Supplies SQL for the BPM_EventLog rows of one process instance. Rows are read and inserted per
 * instance, and DeleteAll removes all of them. No per-row delete statement is defined here, and
 * both getDeletePSArgs and getUpdatePSArgs return null, so insert is the only per-row write this
 * class builds arguments for.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.REventLog;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TEventLog extends BPMTable<REventLog>  {
	private static final String Source = "select * from BPM_EventLog where instanceID=?";
	
	private static final String Update = "update BPM_EventLog set soperator=? where instanceID=?";
	
	private static final String Insert = "insert into BPM_EventLog (instanceID,OID, logID, eventTime, actionType, name, sOperator,tOperator,userInfo) values (?,?,?,?,?,?,?,?,?)";

	private static final String DeleteAll = "delete from BPM_EventLog  where instanceID=?"; 
	
	public TEventLog (Long instanceID, OIDRef oidRef){
		super(instanceID, oidRef);
	}
	
	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	public String getUpdateSql() {
		return Update;
	}

	@Override
	public String getInsertSql() {
		return Insert;
	}

	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}
	
	@Override
	public REventLog createEmptyRow(){
		return new REventLog(this.instanceID);
	}
	
	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, REventLog row) throws Throwable {
		return null;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, REventLog value) throws Throwable {
		return null;
	}
	
	@Override
	public QueryArguments getInsertPSArgs( REventLog row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addIntArg(row.getLogID());
		args.addTimestampArg(row.getEventTime());
		args.addIntArg(row.getActiveType());
		args.addStringArg(row.getName());
		args.addLongArg(row.getsOperator());
		args.addLongArg(row.gettOperator());
		args.addStringArg(row.getUserinfo());
		return args;
	}
	
}
