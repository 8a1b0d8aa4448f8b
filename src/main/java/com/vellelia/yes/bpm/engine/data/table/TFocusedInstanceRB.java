/*
 * Supplies the SQL text and positional arguments for the BPM_FocusedInstanceRB rollback table of
 * one process instance, plugging into RollBackTable with RFocusedInstance rows. All four
 * statements are keyed by the instanceID passed at construction. A single row is deleted by
 * instanceID, focusedInstanceID and transactionID together.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RFocusedInstance;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TFocusedInstanceRB extends RollBackTable<RFocusedInstance, TFocusedInstance>{

	private static final String Source = "select * from  BPM_FocusedInstanceRB where instanceID=? ";
	private static final String Delete = "delete  from BPM_FocusedInstanceRB  where instanceID=? and focusedInstanceID=? and transactionID=?";
	private static final String Insert = "insert into  BPM_FocusedInstanceRB  (instanceID,OID,focusedInstanceID,syncTriggerType,transactionID,assistTransactionID) values(?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_FocusedInstanceRB  where instanceID=?";
	
	public TFocusedInstanceRB(Long instanceID, OIDRef ref) {
		super(instanceID, ref);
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
	public RFocusedInstance createNormalEmptyRow() {
		// New rows are bound to this table's instanceID.
		return new RFocusedInstance(instanceID);
	}

	@Override
	public PSArgs getDeletePSArgs(IDBManager dbman, RFocusedInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		// Called before the other two arguments so its output lines up with the instanceID
		// condition that opens the WHERE clause, ahead of focusedInstanceID and transactionID.
		SqlHelper.dealInstanceID2ConditionArge(dbman, instanceID, OID, args);
		args.addLongArg(row.getFocusedInstanceID());
		args.addIntArg(row.getTransactionID());
		return args;
	}

	@Override
	public PSArgs getInsertPSArgs(RFocusedInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		// Six arguments in Insert column order: instanceID, OID, focusedInstanceID,
		// syncTriggerType, transactionID, assistTransactionID.
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		
		args.addLongArg(row.getFocusedInstanceID());
		args.addIntArg(row.getSyncTriggerType());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
}
