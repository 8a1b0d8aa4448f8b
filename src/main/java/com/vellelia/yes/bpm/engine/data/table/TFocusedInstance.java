/*
 * Holds the BPM_FocusedInstance rows of one process instance, each naming a focusedInstanceID with
 * a syncTriggerType. It supplies their select, insert and delete SQL with placeholder-ordered
 * arguments, and produces no update arguments. getFocusedInstanceIDList reads the in-memory
 * rowList to pick out IDs by trigger type.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RFocusedInstance;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class TFocusedInstance extends BPMTable<RFocusedInstance> {

	private static final String Source = "select * from  BPM_FocusedInstance where instanceID=? ";

	private static final String Delete = "delete  from BPM_FocusedInstance  where instanceID=? and focusedInstanceID=? ";
	
	private static final String Insert = "insert into  BPM_FocusedInstance  (instanceID,OID,focusedInstanceID,syncTriggerType,transactionID,assistTransactionID) values(?,?,?,?,?,?)"; 
	
	private static final String DeleteAll = "delete from BPM_FocusedInstance  where instanceID=?"; 
	
	public TFocusedInstance(Long instanceID, OIDRef oidRef) {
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
	public PSArgs getDeletePSArgs(IDBManager dbManager, RFocusedInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getFocusedInstanceID());		
		return args;
	}

	@Override
	public PSArgs getUpdatePSArgs(IDBManager dbManager, RFocusedInstance value) throws Throwable {
		return null;
	}

	@Override
	public PSArgs getInsertPSArgs(RFocusedInstance row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(this.instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getFocusedInstanceID());
		args.addIntArg(row.getSyncTriggerType());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
	
	/**
	 * Returns a new list of focusedInstanceID values from non-deleted rows whose syncTriggerType
	 * equals the argument, in rowList order. Repeated IDs are kept, and an empty list comes back
	 * when nothing matches.
	 */
	public ArrayList<Long> getFocusedInstanceIDList(int syncTriggerType){
		ArrayList<Long> list = new ArrayList<Long>();
		for(RFocusedInstance row : this.rowList){
			if (row.isDeleted() || row.getSyncTriggerType() != syncTriggerType){
				continue;
			}
			list.add(row.getFocusedInstanceID());
		}
		return list;
	}
	
	@Override
	public RFocusedInstance createEmptyRow(){
		return new RFocusedInstance(this.instanceID);
	}
}
