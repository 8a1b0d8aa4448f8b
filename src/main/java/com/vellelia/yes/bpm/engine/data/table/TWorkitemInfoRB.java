/*
 * Holds rollback copies of workitem info rows in BPM_WorkitemInfoRB and is paired with
 * TWorkitemInfo through RollBackTable. It inserts the same fourteen columns in the same order as
 * TWorkitemInfo. Its delete key adds transactionID, so copies of one workitem made under different
 * transactions stay apart. This class defines no update statement, and rows are only inserted,
 * loaded or deleted.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TWorkitemInfoRB extends RollBackTable<RWorkitemInfo, TWorkitemInfo> {

	private static final String Source = "select * from  BPM_WorkitemInfoRB where instanceID=?";
	/**
	 * Unlike TWorkitemInfo's delete, this one also matches transactionID, so only one
	 * transaction's copy of a workitem is removed.
	 */
	private static final String Delete = "delete  from  BPM_WorkitemInfoRB where instanceID=? and workitemID=? and transactionID=?";
	private static final String Insert = "insert into  BPM_WorkitemInfoRB  (instanceID,OID,nodeID,nodeKey,workitemID,inlineNodeID,parentWorkitemID,pWorkitemID4Transfer,transitTo,backsiteWorkitemID,formKey,transactionID,assistTransactionID,countID) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_WorkitemInfoRB  where instanceID=?";

	public TWorkitemInfoRB(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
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
	public RWorkitemInfo createNormalEmptyRow() {
		return new RWorkitemInfo(this.instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RWorkitemInfo row) throws Throwable {
		PSArgs args = new PSArgs();
		// The instance condition goes first, then the workitem ID, then the transaction ID, in the
		// order of the three placeholders.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getTransactionID());
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RWorkitemInfo row) throws Throwable {
		// The argument order must match the column list of the Insert statement. A change to one
		// requires the same change to the other.
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addIntArg(row.getNodeID());
		args.addStringArg(row.getNodeKey());
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getInlineNodeID());
		args.addLongArg(row.getParentWorkitemID());
		args.addLongArg(row.getpWrokitemID4Transfer());
		args.addIntArg(row.getTransitTo());
		args.addLongArg(row.getBacksiteWorkitemID());
		args.addStringArg(row.getFormKey());
		// The stored transaction ID is the value the delete later matches, so it must be set on
		// the row before insert.
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		args.addIntArg(row.getCountID());
		return args;
	}

}
