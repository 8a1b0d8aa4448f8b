/*
 * Maps the BPM_TransitTo table of one process instance, where each row records a workitem, its
 * node, the workitem it transits to and two transaction IDs. The BPMTable base loads every row of
 * the instance, inserts rows with seven arguments, and deletes rows by instance and workitem.
 * deleteRows flags rows in memory. split hands this table to a VTTransitTo view for a given index.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTTransitTo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

public class TTransitTo extends BPMTable<RTransitTo> implements SplitTable<VTTransitTo> {
	private static final String Source = "select * from BPM_TransitTo where instanceID = ?";
	private static final String Insert = "insert into BPM_TransitTo (instanceID,OID,workitemID,nodeID,transitToWorkitem,transactionID,assistTransactionID) values (?,?,?,?,?,?,?)";
	/**
	 * The key covers only instance and workitem, so one delete removes every row of that workitem.
	 * This matches deleteRows, which flags every loaded row with that workitemID.
	 */
	private static final String Delete = "delete from BPM_TransitTo where instanceID = ? and  workitemID=?";
	private static final String DeleteAll = "delete from BPM_TransitTo  where instanceID=?";

	public TTransitTo(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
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
	public RTransitTo createEmptyRow() {
		return new RTransitTo(instanceID);
	}

	@Override
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RTransitTo row) throws Throwable {
		PSArgs args = new PSArgs();
		// The instance condition arguments come first, matching the placeholder order of the
		// Delete statement.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getWorkitemID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RTransitTo row) throws Throwable {
		// Returns null, so no update arguments exist for these rows.
		return null;
	}

	@Override
	public QueryArguments getInsertPSArgs(RTransitTo row) throws Throwable {
		// The argument order must match the column list of the Insert statement.
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getNodeID());
		args.addLongArg(row.getTranstiToWorkitem());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		return args;
	}

	@Override
	protected String getDeleteAllSql() {
		return DeleteAll;
	}

	/**
	 * Rows are only flagged here, and the table in the database is not touched.
	 */
	public void deleteRows(long deleteWorkitemID) {
		for (RTransitTo row : rowList) {
			if (row.getWorkitemID() == deleteWorkitemID) {
				row.setDeleted();
			}
		}
	}

	@Override
	public VTTransitTo split(int index) {
		return new VTTransitTo(this, instanceID, index);
	}
}
