/*
 * Maps the single BPM_Instance row of one process instance to SQL and keeps that row in memory as
 * the holder of the instance's running counters. The row enters the table through createData4Start
 * for a new instance or through internalAddRow when loaded. Either path stores it in the instance
 * field that getData, resetData4Restart and the applyNew methods read. The applyNew methods
 * advance a seed on that row and return it, and the Update statement writes every seed column
 * back, so saving the row persists the advanced values.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TInstance extends BPMTable<RInstance> {
	private static final String Source = "select * from  BPM_Instance where instanceID=?";

	private static final String Update = 
			"update  BPM_Instance " +
			" set processKey=?,verID=?,startTime=?,endTime=?,docstate=?,instanceState=?,formKey=?,stepIDSeed=?,tokenIDSeed=?" +
			" ,LogSeed=?,costTime=?,logIndexSeed=?,eventSeed=?,transactionID=?,stateWorkitemID=?,formName=?,transitTo=?,TransWorkitem=?,bpmstate=?,BeginOperatorID=?" +
			" where instanceID=?";
	private static final String Insert = 
			"insert into  BPM_Instance  (" +
			"instanceID,OID,processKey,verID,startTime,endTime,instanceState,formKey,objectKey,transitto,TransWorkitem,BPMState,BeginOperatorID,instanceMode,parentInstanceID,stepIDSeed,tokenIDSeed," +
			"LogSeed,costTime,logIndexSeed,eventSeed,transactionID,stateWorkitemID,formName,docstate" +
			") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	private static final String Delete = "delete from BPM_Instance where instanceID = ?";
	
	/**
	 * The one row of this instance; null until createData4Start or a successful internalAddRow, so
	 * every method that reads it needs one of those first.
	 */
	private RInstance instance;

	public TInstance(Long instanceID, OIDRef ref) {
		super(instanceID, ref);

	}

	public String getDataSourceSql() {
		return Source;
	}

	public String getUpdateSql() {
		return Update;
	}

	public String getInsertSql() {
		return Insert;
	}

	public String getDeleteSql() {
		return Delete;
	}

	@Override
	protected String getDeleteAllSql() {
		// Deleting all rows reuses the single-row statement, since that delete already filters by
		// instanceID alone.
		return Delete;
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbman, RInstance row) throws Throwable {
		return null;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbman, RInstance row) throws Throwable {
		// Twenty arguments in exact SET order, with docState fifth and BeginOperatorID taken from
		// getOperatorID last; the SQL and this list must change together.
		PSArgs args = new PSArgs(); 
		args.addStringArg(row.getProcessKey());
		args.addIntArg(row.getVerID());
		args.addTimestampArg(row.getStartTime());
		args.addTimestampArg(row.getEndTime());
		args.addIntArg(row.getDocState());
		args.addIntArg(row.getInstanceState());
		args.addStringArg(row.getFormKey());
		args.addIntArg(row.getStepIDSeed());
		args.addIntArg(row.getTokenIDSeed());
		
		args.addIntArg(row.getLogSeed());
		args.addLongArg(row.getCostTime());
		args.addIntArg(row.getLogIndexSeed());
		args.addIntArg(row.getEventSeed());
		args.addIntArg(row.getTransactionID());
		args.addLongArg(row.getStateWorkitemID());
		args.addStringArg(row.getFormName());
		args.addIntArg(row.getTransitTo());
		args.addLongArg(row.getTransWorkitem());
		args.addIntArg(row.getBPMState());
		args.addLongArg(row.getOperatorID());
		
		// Added last because the instanceID condition follows the SET list in the statement.
		SqlHelper.dealInstanceID2ConditionArge(dbman, instanceID, OID, args);
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RInstance row) throws Throwable {
		// Twenty-five arguments matching the Insert column list, which places docState last,
		// unlike the Update statement where it comes fifth.
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addStringArg(row.getProcessKey());
		args.addIntArg(row.getVerID());
		args.addTimestampArg(row.getStartTime());
		args.addTimestampArg(row.getEndTime());
		args.addIntArg(row.getInstanceState());
		args.addStringArg(row.getFormKey());
		
		args.addStringArg(row.getObjectKey());
		args.addIntArg(row.getTransitTo());
		args.addLongArg(row.getTransWorkitem());
		args.addIntArg(row.getBPMState());	
		args.addLongArg(row.getOperatorID());
		
		args.addIntArg(row.getInstanceMode());
		args.addLongArg(row.getParentInstanceID());
		args.addIntArg(row.getStepIDSeed());
		args.addIntArg(row.getTokenIDSeed());
		args.addIntArg(row.getLogSeed());
		args.addLongArg(row.getCostTime());
		args.addIntArg(row.getLogIndexSeed());
		args.addIntArg(row.getEventSeed());
		args.addIntArg(row.getTransactionID());
		args.addLongArg(row.getStateWorkitemID());
		args.addStringArg(row.getFormName());
		args.addIntArg(row.getDocState());
		return args;
	}

	/**
	 * Clears end-of-run data so a finished instance can run again: endTime is nulled and costTime
	 * set to -1 only if an end time exists, while transitTo and stateWorkitemID are always reset
	 * to -1.
	 */
	public void resetData4Restart() {
		if (instance.getEndTime() != null) {
			instance.setEndTime(null);
			instance.setCostTime(-1L);
		}
		instance.setTransitTo(-1);
		instance.setStateWorkitemID(-1L);
		// 1 marks the instance as active
		if (instance.getInstanceState() != 1) {
			instance.setInstanceState(1);
		}
	}

	@Override
	public boolean internalAddRow(RInstance row) {
		// Only a row the base class accepts becomes the tracked instance row, so a rejected row
		// leaves the previous one in place.
		boolean rv = super.internalAddRow(row);
		if (rv) {
			instance = row;
		}
		return rv;
	}

	public RInstance createData4Start() {
		// Assigned before addRow so getData returns this row whatever addRow does with it.
		instance = new RInstance(instanceID);
		addRow(instance);
		return instance;
	}

	public RInstance getData() {
		return instance;
	}

	public int applyNewTokenID() {
		// Pre-increment: a seed of 4 is stored and returned as 5, so the returned ID is the newest
		// one issued; every applyNew method below follows the same pattern on its own seed.
		int idValue = instance.getTokenIDSeed() + 1;
		instance.setTokenIDSeed(idValue);
		return idValue;
	}

	public int applyNewStepID() {
		int idValue = instance.getStepIDSeed() + 1;
		instance.setStepIDSeed(idValue);
		return idValue;
	}

	public int applyNewLogID() {
		int idValue = instance.getLogSeed() + 1;
		instance.setLogSeed(idValue);
		return idValue;
	}

	public int applyNewLogIndexID() {
		int idValue = instance.getLogIndexSeed() + 1;
		instance.setLogIndexSeed(idValue);
		return idValue;
	}
	
	public int applyNewTransactionID() {
		int idValue = instance.getTransactionID() + 1;
		instance.setTransactionID(idValue);
		return idValue;
	}
	
	public int applyNewEventID() {
		int idValue = instance.getEventSeed() + 1;
		instance.setEventSeed(idValue);
		return idValue;
	}

	@Override
	public RInstance createEmptyRow() {
		return new RInstance(instanceID);
	}
}
