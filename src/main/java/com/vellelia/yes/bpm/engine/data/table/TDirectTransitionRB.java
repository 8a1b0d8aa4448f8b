/*
 * Rollback counterpart of TDirectTransition, writing the same seven columns to
 * BPM_DirectTransitionRB and producing RDirectTransition rows through createNormalEmptyRow. Its
 * delete key adds transactionID to the instance, inline node and node. Rows for one node pair
 * saved under different transactions are therefore removed one transaction at a time.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RDirectTransition;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TDirectTransitionRB extends RollBackTable<RDirectTransition, TDirectTransition> {
	
	private static final String Source = "select * from  BPM_DirectTransitionRB where instanceID=?";
	
	private static final String Insert = "insert into BPM_DirectTransitionRB (instanceID,OID,inlineNodeID,nodeID,tgtNodeID,transactionID,assistTransactionID) values(?,?,?,?,?,?,?)";

	private static final String Delete = "delete from BPM_DirectTransitionRB where instanceID=? and inlineNodeID=? and nodeID=? and transactionID=?";
	
	private static final String DeleteAll = "delete from BPM_DirectTransitionRB  where instanceID=?";
	
	public TDirectTransitionRB (Long instanceID, OIDRef oidRef){
		super(instanceID, oidRef);
	}
	
	@Override
	public String getDeleteSql() {
		return Delete;
	}

	@Override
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
	public RDirectTransition createNormalEmptyRow() {
		return new RDirectTransition(this.instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RDirectTransition row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getTransactionID());
		return args;
	}
		
	@Override
	public QueryArguments getInsertPSArgs(RDirectTransition row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addIntArg(row.getInlineNodeID());
		args.addIntArg(row.getNodeID());
		args.addIntArg(row.getTgtNodeID());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
}
