/*
 * Maps the BPM_WorkitemInfo table of one process instance, with one row per workitem that records
 * its node, its parent and transfer workitems, transit and backsite data, form key, transaction
 * IDs and a count. Unlike the transaction and transit tables, it defines an update, which changes
 * only transitTo, backsiteWorkitemID and CountID. Rows are looked up through a RowKey made of
 * instanceID and workitemID. The remaining helpers flag all rows as deleted, collect the workitem
 * IDs, return the last row if it is new, or hand the table to a VTWorkitemInfo view.
 */
package com.vellelia.yes.bpm.engine.data.table;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTWorkitemInfo;
import com.vellelia.yes.bpm.workitem.data.SqlHelper;
import com.vellelia.yes.mid.cache.RowKey;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.TreeSet;

public class TWorkitemInfo extends BPMTable<RWorkitemInfo> implements SplitTable<VTWorkitemInfo> {

	private static final String Source = "select * from  BPM_WorkitemInfo where instanceID=?";
	private static final String Delete = "delete  from  BPM_WorkitemInfo where instanceID=? and workitemID=?";
	/**
	 * The three SET values come before the two WHERE values, and getUpdatePSArgs adds them in that
	 * order.
	 */
	private static final String Update = "update BPM_WorkitemInfo set transitTo=?,backsiteWorkitemID=?,CountID=? where instanceID=? and  workitemID=?";
	private static final String Insert = "insert into  BPM_WorkitemInfo  (instanceID,OID,nodeID,nodeKey,workitemID,inlineNodeID,parentWorkitemID,pWorkitemID4Transfer,transitTo,backsiteWorkitemID,formKey,transactionID,assistTransactionID,countID) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String DeleteAll = "delete from BPM_WorkitemInfo  where instanceID=?";

	public TWorkitemInfo(Long instanceID, OIDRef OID) {
		super(instanceID, OID);
	}

	public RWorkitemInfo getWorkitemInfo(Long workitemID) {
		// The key is built as instanceID followed by workitemID, and getRow is looked up with that
		// pair.
		RowKey key = new RowKey();
		key.put(instanceID);
		key.put(workitemID);
		return this.getRow(key);
	}

	@Override
	public String getDataSourceSql() {
		return Source;
	}

	@Override
	public String getDeleteSql() {
		return Delete;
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
	public QueryArguments getDeletePSArgs(IDBManager dbManager, RWorkitemInfo row) throws Throwable {
		PSArgs args = new PSArgs();
		// The instance condition fills "instanceID=?" before the workitem ID.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getWorkitemID());
		return args;
	}

	@Override
	public QueryArguments getInsertPSArgs(RWorkitemInfo row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addLongArg(instanceID);
		args.addLongArg(OID.get());
		args.addIntArg(row.getNodeID());
		args.addStringArg(row.getNodeKey());
		args.addLongArg(row.getWorkitemID());
		args.addIntArg(row.getInlineNodeID());
		args.addLongArg(row.getParentWorkitemID());
		// The value goes into column pWorkitemID4Transfer, the eighth placeholder.
		args.addLongArg(row.getpWrokitemID4Transfer());
		args.addIntArg(row.getTransitTo());
		args.addLongArg(row.getBacksiteWorkitemID());
		args.addStringArg(row.getFormKey());
		args.addIntArg(row.getTransactionID());
		args.addIntArg(row.getAssistTransactionID());
		args.addIntArg(row.getCountID());
		return args;
	}

	@Override
	public QueryArguments getUpdatePSArgs(IDBManager dbManager, RWorkitemInfo row) throws Throwable {
		PSArgs args = new PSArgs();
		args.addIntArg(row.getTransitTo());
		args.addLongArg(row.getBacksiteWorkitemID());
		args.addIntArg(row.getCountID());
		// The condition arguments come after the three SET values, matching the WHERE clause that
		// ends the Update statement.
		SqlHelper.dealInstanceID2ConditionArge(dbManager, instanceID, OID, args);
		args.addLongArg(row.getWorkitemID());
		return args;
	}

	@Override
	public RWorkitemInfo createEmptyRow() {
		return new RWorkitemInfo(this.instanceID);
	}

	/**
	 * Only the loaded rows are flagged; the DeleteAll statement is not run here.
	 */
	public void removeAll() {
		for (RWorkitemInfo row : this.rowList) {
			row.setDeleted();
		}
	}

	@Override
	public VTWorkitemInfo split(int index) {
		return new VTWorkitemInfo(this, instanceID, index);
	}

	public TreeSet<Long> getAllIDSet() {
		// A TreeSet drops duplicate IDs and returns them in ascending order.
		TreeSet<Long> set = new TreeSet<Long>();
		for (RWorkitemInfo row : this.rowList) {
			set.add(row.getWorkitemID());
		}
		return set;
	}

	public RWorkitemInfo getLastNew() {
		if (this.rowMap.isEmpty()) {
			return null;
		}
		// Only the entry with the greatest key is checked. If it is not new, the result is null
		// even when an earlier row is new, and an empty rowMap also gives null.
		RWorkitemInfo info = this.rowMap.lastEntry().getValue();
		if (info.isNew()) {
			return info;
		}
		return null;
	}
}
