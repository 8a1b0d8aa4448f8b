/*
 * Rollback counterpart of TFocusInstance, writing the same eight columns to BPM_FocusInstanceRB
 * and creating RFocusInstance rows through createNormalEmptyRow. This class defines no update SQL.
 * Its delete key adds transactionID to instanceID and focusInstanceID, so each transaction's copy
 * of a focus instance is deleted separately from the others.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TFocusInstanceRB extends RollBackTable<RFocusInstance, TFocusInstance> {

	private static final String Source = "select * from  BPM_FocusInstanceRB where instanceID=? ";
	
	private static final String Delete = "delete  from BPM_FocusInstanceRB  where instanceID=? and focusInstanceID=?  and transactionID=?";
	
	private static final String Insert = "insert into  BPM_FocusInstanceRB  (instanceID,OID,focusInstanceID,inlineNodeID,nodeID,instanceSyncState,transactionID,assistTransactionID) values(?,?,?,?,?,?,?,?)"; 
	
	private static final String DeleteAll = "delete from BPM_FocusInstanceRB  where instanceID=?"; 
	
	public TFocusInstanceRB(Long instanceID, OIDRef oidRef) {
		super(instanceID, oidRef);
	}
	
	@Override
	public String getDeleteSql() {
		return Delete;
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
	protected String getDeleteAllSql() {
		return DeleteAll;
	}
	
	@Override
	public RFocusInstance createNormalEmptyRow() {
		return new RFocusInstance(this.instanceID);
	}
	
	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RFocusInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getFocusInstanceID());
		args.addIntArg(row.getTransactionID());
		return args;
	}
	
	@Override
	public QueryArguments getInsertPSArgs(RFocusInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getFocusInstanceID());
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getInstanceSyncState());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
}
