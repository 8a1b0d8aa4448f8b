/*
 * Supplies the SQL text and argument lists for the BPM_AuditRetLog rows of one process instance,
 * whose ID and OIDRef are passed to the BPMTable base. Each SQL getter returns a fixed statement.
 * Each get...PSArgs method pairs with one of those statements and appends values in that
 * statement's placeholder order. split hands out a VTAuditRetLog built over this table.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RAuditRetLog;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTAuditRetLog;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TAuditRetLog extends BPMTable<RAuditRetLog> implements SplitTable<VTAuditRetLog> {
	
	private static final String Source = "select * from BPM_AuditRetLog where instanceID = ?";
	
	private static final String Update = "update BPM_AuditRetLog set auditResult=?";
	
	private static final String Insert = "insert into BPM_AuditRetLog (instanceID,OID, workitemID, userID, auditResult, userinfo, nodeID, inlineNodeID) values (?,?,?,?,?,?,?,?)";

	private static final String Delete = "delete from BPM_AuditRetLog where instanceID=? and workitemID=?";
	
	private static final String DeleteAll = "delete from BPM_AuditRetLog  where instanceID=?"; 
	
	public TAuditRetLog (Long instanceID, OIDRef oidRef){
		super(instanceID, oidRef);
	}
	
	@Override
	public RAuditRetLog createEmptyRow(){
		return new RAuditRetLog(this.instanceID);
	}

	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	public String getInsertSql() {
		return Insert;
	}

	@Override
	public String getDeleteSql() {
		return Delete;
	}

	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RAuditRetLog row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);		
		args.addLongArg(row.getWorkitemID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RAuditRetLog value) throws Throwable {
		return null;
	}
	
	@Override
	public QueryArguments getInsertPSArgs( RAuditRetLog row) throws Throwable {
		// Eight values go in the column order of Insert. instanceID is read from the row, which
		// createEmptyRow seeds with this table's ID, and OID is taken from the shared OIDRef at
		// the moment the arguments are built.
		PSArgs args = new PSArgs();
		args.addLongArg(row.getInstanceID());
		args.addLongArg(OID.get());
		args.addLongArg(row.getWorkitemID());
		args.addLongArg(row.getUserID());
		args.addIntArg(row.getAuditResult());
		args.addStringArg(row.getUserInfo());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getInlineNodeID());
		return args;
	} 
	
	@Override
	public VTAuditRetLog split(int instanceId) {
		return new VTAuditRetLog(this, this.instanceID, instanceId);
	}
}
