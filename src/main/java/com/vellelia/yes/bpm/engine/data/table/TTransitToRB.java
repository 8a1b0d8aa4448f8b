/*
 * Holds rollback copies of transit-to rows in BPM_TransitToRB and is paired with TTransitTo
 * through RollBackTable. It uses the same seven columns and insert order as TTransitTo. Its delete
 * key adds transactionID, so one workitem can keep a separate row for each transaction.
 * createNormalEmptyRow supplies the empty rows that the base fills.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.rollback.RollBackTable;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * 定义表BPM_TransitToRB对应的表格.
 */
public class TTransitToRB extends RollBackTable<RTransitTo, TTransitTo> {

	private static final String Source = "select * from BPM_TransitToRB where instanceID = ?";
	private static final String Insert = "insert into BPM_TransitToRB (instanceID,OID,workitemID,nodeID,transitToWorkitem,transactionID,assistTransactionID) values (?,?,?,?,?,?,?)";
	/**
	 * Unlike TTransitTo's delete, this one also matches transactionID, so only the copy from one
	 * transaction is removed.
	 */
	private static final String Delete = "delete from BPM_TransitToRB where instanceID = ? and  workitemID=? and transactionID=?";
	private static final String DeleteAll = "delete from BPM_TransitToRB  where instanceID=?";

	public TTransitToRB(Long instanceID, OIDRef OID) {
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
	public RTransitTo createNormalEmptyRow() {
		return new RTransitTo(instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RTransitTo row) throws Throwable {
		PSArgs args = new PSArgs();
		// The instance condition goes first, then the workitem ID, then the transaction ID,
		// following the placeholder order.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getTransactionID());
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RTransitTo row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getNodeID());
		args.addLongArg(row.getTranstiToWorkitem());
		// The transaction ID is part of the delete key, so a row must carry it when inserted for a
		// later delete to find it.
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}
}
